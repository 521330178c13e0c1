/*
 * Completion handler for one image put to Qiniu storage. When storage accepts the file, it tells
 * the listener and then posts the stored address to the set-user-image action so the server
 * records it. ImageUpdateCallback reads this object's listener, index, path and requester to
 * report the reply. A failed storage put ends the chain with onImageUploadFailure and makes no
 * server call.
 */
package com.brivonex.marriage.platform.upload;

import com.octo.android.robospice.SpiceManager;
import com.brivonex.marriage.platform.config.ApiUrls;
import com.brivonex.marriage.platform.config.TextFormatter;
import com.brivonex.marriage.platform.webservices.JsonRequest;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class ImageUploader implements UpCompletionHandler {
    final ImageUploadListener listener;
    final int index;
    final SpiceManager requester;
    final String imagePath;
    
    ImageUploader(ImageUploadListener listener, int index, SpiceManager requester, String imagePath){
        this.listener = listener;
        this.index = index;
        this.requester = requester;
        this.imagePath = imagePath;
    }
    
    @Override
    public void complete(final String url, ResponseInfo respInfo, JSONObject jsonData) {
        if (respInfo.isOK()) {
            if( listener != null ) listener.onImageUploadSuccess(index);
            
            // update picture
            JsonRequest<StringJson> requestUpdate = new JsonRequest<StringJson>(StringJson.class);
            requestUpdate.setUrl(ApiUrls.getSetUserImageUrl());
            // The data parameter is a JSON string that TextFormatter builds from img_url and
            // is_head; is_head is 0 here, while MediaUploadCallback sends 2 or 3 on the same
            // action.
            Map<String, String> postParameters = new HashMap<String, String>(); {
                Map<String, String> pdatas = new HashMap<String, String>();
                pdatas.put("img_url", url);
                pdatas.put("is_head", "0");
                postParameters.put("data", TextFormatter.buildImageListJson(pdatas));
            }
            requestUpdate.setPostParameters(postParameters);

            requester.execute(requestUpdate, new ImageUpdateCallback(this));
        } else {
            if( listener != null ) listener.onImageUploadFailure(index, imagePath, respInfo.toString());
        }
    }
    
}
