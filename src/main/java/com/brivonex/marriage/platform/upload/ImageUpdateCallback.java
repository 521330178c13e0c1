package com.brivonex.marriage.platform.upload;

import com.g.a.a.c.a.e;
import com.g.a.a.e.b.c_2;
import com.brivonex.marriage.platform.api.TaskApi;
import com.brivonex.marriage.platform.webservices.json.StringJson;

class ImageUpdateCallback implements c_2<StringJson>{
    
    final ImageUploader parent;
    
    ImageUpdateCallback(ImageUploader parent) {
        this.parent = parent;
    }

    @Override
    public void onRequestSuccess(StringJson respData) {
        handleResponse(respData);
    }

    @Override
    public void onRequestFailure(e exception) {
        exception.printStackTrace();
        if( parent.listener != null ) parent.listener.onImageUpdateFaulure(parent.index, parent.imagePath);
    }
    
    public void handleResponse(StringJson respData) {
        if( respData.getCode() != 200 ) {
            if( parent.listener != null ) parent.listener.onImageUpdateFaulure(parent.index, parent.imagePath);
            return;
        }
        
        if( parent.listener != null ) {
            parent.listener.onImageUpdateSuccess(parent.index, parent.imagePath);
            TaskApi.getInstance().finishTask(parent.requester, "3");
        }
        
      }

}
