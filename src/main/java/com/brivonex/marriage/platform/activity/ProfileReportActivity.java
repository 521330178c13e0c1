/*
 * Screen where the user writes a reason for reporting the user named by the "user_id" extra, then
 * sends it. A counter tracks the typed length against COUNT_MAX. The submit listener refuses blank
 * text and calls report, which sends the current user's id, the reported id and the text in a URL
 * request. The callback closes the screen only when the response has code 200.
 */
package com.brivonex.marriage.platform.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.octo.android.robospice.SpiceManager;
import com.zallavex.lesscode.core.ToastLess;
import com.zallavex.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.PlatformApi;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.ApiUrls;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.webservices.json.StringJson;

public class ProfileReportActivity extends ExtendBaseActivity
{
  /**
   * Limit shown in the counter; the counter stops changing once the text grows past it.
   */
  private static final int COUNT_MAX = 100;
  EditText editText;
  private TextView countView;
  private String reportId;
  private SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);
  Button submitView;

  final void report()
  {
    // The reason travels inside the request URL built by ApiUrls, together with the reporter's id
    // and the reported id.
    String str = ApiUrls.getUserReportUrl(AppState.getUserId(), this.reportId, this.editText.getText().toString());
    PlatformApi.getInstance().fetchStringByUrl(this.spiceManager, new ReportCallback(this), str);
  }

  final void updateCount(int count)
  {
    // With 37 characters typed, the counter reads "37/100".
    this.countView.setText(count + "/" + COUNT_MAX);
  }

  @Override
  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(R.layout.activity_profile_report);
    this.reportId = getIntent().getStringExtra("user_id");
    initHeaderView(getTitle().toString(), true);
    this.editText = ((EditText)ViewLess.$(this, R.id.content));
    this.countView = ((TextView)ViewLess.$(this, R.id.count));
    this.submitView = ((Button)ViewLess.$(this, R.id.submit));
    // Keeps the character counter in step with the typed text.
    this.editText.addTextChangedListener(new TextWatcher()
    {
      public void afterTextChanged(Editable editable)
      {
      }

      public void beforeTextChanged(CharSequence text, int start, int count, int after)
      {
      }

      public void onTextChanged(CharSequence text, int start, int before, int count)
      {
        // Lengths above COUNT_MAX skip the update, so typing one character past 100 leaves the
        // counter at its last value, "100/100".
        if (text.length() <= COUNT_MAX)
          updateCount(text.length());
      }
    });
    this.submitView.setOnClickListener(new SubmitClickListener(this));
    // Shows "0/100" before any typing, since the watcher fires only on changes.
    updateCount(0);
  }

  @Override
  protected void onStart()
  {
    this.spiceManager.start(this);
    super.onStart();
  }

  @Override
  protected void onStop()
  {
    if (this.spiceManager.isStarted())
      this.spiceManager.shouldStop();
    super.onStop();
  }

  /**
   * Refuses an empty reason, else sends the report.
   */
  static class SubmitClickListener
    implements View.OnClickListener
  {
    final ProfileReportActivity activity;

    SubmitClickListener(ProfileReportActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
      activity.event("report_submit");
      // Trimming makes whitespace-only text count as empty, so "   " is refused with a toast and
      // no request is sent.
      if (TextUtils.isEmpty(activity.editText.getText().toString().trim()))
      {
        ToastLess.$(activity.getApplicationContext(), activity.getString(R.string.report_message_empty));
        return;
      }
      activity.report();
    }
  }

  /**
   * Closes the screen once the report is filed; a failure keeps the text.
   */
  static class ReportCallback
    implements RequestCallback<StringJson>
  {
    final ProfileReportActivity activity;

    ReportCallback(ProfileReportActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onError(int code, String message)
    {
      // A request failure shows the same toast as a non-200 code and leaves the typed text in
      // place.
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
        activity.editText.setText("");
        activity.finish();
      }
      else
      {
        ToastLess.$(activity.getApplicationContext(), activity.getString(R.string.report_message_failure));
      }
    }
  }
}
