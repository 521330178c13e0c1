/*
 * Second step of a media upload, run when the Qiniu put started by MediaUploader finishes. On
 * success it notifies the listener and posts the stored address to the same set-user-image action
 * used for photos, tagged by the uploader's uploadType. It hands that post's reply to
 * MediaUpdateCallback, together with the address. On failure it only calls onMediaUploadFailure.
 */
package com.brivonex.marriage.platform.upload;

import com.zallavex.lesscode.core.z;
import com.brivonex.marriage.platform.config.ApiUrls;
import com.brivonex.marriage.platform.config.TextFormatter;
import com.brivonex.marriage.platform.webservices.JsonRequest;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class MediaUploadCallback implements UpCompletionHandler {
    
    final MediaUploader parent;
    
    MediaUploadCallback(MediaUploader parent){
        this.parent = parent;
    }

    @Override
    public void complete(final String url, ResponseInfo respInfo, JSONObject jsonData) {
        if (respInfo.isOK()) {
            if( parent.listener != null ) parent.listener.onMediaUploadSuccess();
            
            // update media
            JsonRequest<StringJson> requestUpdate = new JsonRequest<StringJson>(StringJson.class);
            requestUpdate.setUrl(ApiUrls.getSetUserImageUrl());
            Map<String, String> postParameters = new HashMap<String, String>(); {
                Map<String, String> pdatas = new HashMap<String, String>();
                pdatas.put("img_url", url);
                z.a("==========upload file:" + url);
                // uploadType 1 sends is_head 2 and uploadType 2 sends is_head 3. Any other type
                // sends no is_head key, so the JSON holds only img_url.
                if ( parent.uploadType == 1 ) pdatas.put("is_head", "2");
                else if ( parent.uploadType == 2 ) pdatas.put("is_head", "3");
                postParameters.put("data", TextFormatter.buildImageListJson(pdatas));
            }
            requestUpdate.setPostParameters(postParameters);

            parent.requester.execute(requestUpdate, new MediaUpdateCallback(this, url));
        } else {
            if( parent.listener != null ) parent.listener.onMediaUploadFailure();
        }
        
    }

}
