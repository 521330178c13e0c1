/*
 * Handles the server reply to the set-user-image post that ImageUploader makes after a file
 * reaches storage, and reports the outcome to the uploader's listener with the same index and
 * image path. Only code 200 counts as success. Any other code, or a transport failure, goes to
 * onImageUpdateFaulure.
 */
package com.brivonex.marriage.platform.upload;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.brivonex.marriage.platform.api.TaskApi;
import com.brivonex.marriage.platform.webservices.json.StringJson;

class ImageUpdateCallback implements RequestListener<StringJson>{
    
    final ImageUploader parent;
    
    ImageUpdateCallback(ImageUploader parent) {
        this.parent = parent;
    }

    @Override
    public void onRequestSuccess(StringJson respData) {
        handleResponse(respData);
    }

    @Override
    public void onRequestFailure(SpiceException exception) {
        exception.printStackTrace();
        if( parent.listener != null ) parent.listener.onImageUpdateFaulure(parent.index, parent.imagePath);
    }
    
    public void handleResponse(StringJson respData) {
        if( respData.getCode() != 200 ) {
            if( parent.listener != null ) parent.listener.onImageUpdateFaulure(parent.index, parent.imagePath);
            return;
        }
        
        // The task call sits inside the listener check, so with no listener TaskApi is never asked
        // to finish task 3.
        if( parent.listener != null ) {
            parent.listener.onImageUpdateSuccess(parent.index, parent.imagePath);
            TaskApi.getInstance().finishTask(parent.requester, "3");
        }
        
      }

}
