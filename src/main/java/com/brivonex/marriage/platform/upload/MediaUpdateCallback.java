/*
 * Reports the reply to the set-user-image post made by MediaUploadCallback, reaching the listener
 * through that callback's MediaUploader. Code 200 passes the stored address given at construction
 * to onMediaUpdateSuccess. Any other code passes the server message, and a transport failure
 * passes the exception message, to onMediaUpdateFailure.
 */
package com.brivonex.marriage.platform.upload;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.brivonex.marriage.platform.webservices.json.StringJson;

class MediaUpdateCallback implements RequestListener<StringJson> {

    final MediaUploadCallback parent;
    final String url;
    
    MediaUpdateCallback(MediaUploadCallback parent, String url){
        this.parent = parent;
        this.url = url;
    }
    
    @Override
    public void onRequestSuccess(StringJson respData) {
        handleResponse(respData);
    }

    @Override
    public void onRequestFailure(SpiceException exception) {
        exception.printStackTrace();
        
        if( parent.parent.listener != null ) parent.parent.listener.onMediaUpdateFailure(exception.getMessage());
    }
    
    public void handleResponse(StringJson respData) {
        if( respData.getCode() == 200 ) {
            if( parent.parent.listener != null ) parent.parent.listener.onMediaUpdateSuccess(url);
        } else {
            if( parent.parent.listener != null ) parent.parent.listener.onMediaUpdateFailure(respData.getMessage());
        }
    }

}
