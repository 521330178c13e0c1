package com.brivonex.marriage.platform.activity;

import android.text.TextUtils;
import android.view.View;

import com.zallavex.lesscode.core.ToastLess;
import com.brivonex.marriage.platform.R;

class ProfileReportActivity$2
  implements View.OnClickListener
{
  final ProfileReportActivity activity;

  ProfileReportActivity$2(ProfileReportActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    // The event is logged on every tap, including taps rejected as empty.
    activity.event("report_submit");
    // Text made only of whitespace counts as empty and is not sent.
    if (TextUtils.isEmpty(activity.editText.getText().toString().trim()))
    {
      ToastLess.$(activity.getApplicationContext(), activity.getString(R.string.report_message_empty));
      return;
    }
    activity.report();
  }
}
