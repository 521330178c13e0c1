package com.brivonex.marriage.platform.activity;

import com.zallavex.lesscode.core.ToastLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.webservices.json.StringJson;

class ProfileReportActivity$3
  implements RequestCallback<StringJson>
{
  final ProfileReportActivity activity;

  ProfileReportActivity$3(ProfileReportActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onError(int code, String message)
  {
    ToastLess.$(activity.getApplicationContext(), activity.getString(R.string.report_message_failure));
  }

  @Override
  public void onSuccess(StringJson json)
  {
    // Only code 200 counts as success. Other codes show the failure message and leave the screen open
    // with the text kept.
    if (json.getCode() == 200)
    {
      ToastLess.$(activity.getApplicationContext(), activity.getString(R.string.report_message_success));
      // The text is cleared before the activity finishes.
      activity.editText.setText("");
      activity.finish();
    }
    else
    {
      ToastLess.$(activity.getApplicationContext(), activity.getString(R.string.report_message_failure));
    }
  }
}
