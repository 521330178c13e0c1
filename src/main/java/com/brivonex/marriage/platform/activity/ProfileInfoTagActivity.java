/*
 * Shows another user's profile details, fetched by the id in the "user_id" extra. onCreate binds
 * every form row and its divider, fills the choice rows' option lists from the stored dictionary,
 * then requests the user. The success callback stores profileUser and calls initPersonData, which
 * hides each empty row together with its divider, and also hides the divider under the last
 * visible row. A failed request, or a profile with no filled-in field, swaps the scroll view for
 * the empty view. The SpiceManager that runs the request is started in onStart and stopped in
 * onStop.
 */
package com.brivonex.marriage.platform.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import com.octo.android.robospice.SpiceManager;
import com.zallavex.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.PlatformApi;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.model.Dict;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.widget.EmptyView;
import com.brivonex.marriage.platform.widget.form.FormView;

import java.util.List;

public class ProfileInfoTagActivity extends ExtendBaseActivity
{
  private View bloodDividerView;
  private FormView bloodView;
  private View bodyDividerView;
  private FormView bodyView;
  private View eduDividerView;
  private FormView eduView;
  private EmptyView emptyView;
  private View farLoveDividerView;
  private FormView farLoveView;
  private View houseDividerView;
  private FormView houseView;
  private View incomeDividerView;
  private FormView incomeView;
  private View intimacyDividerView;
  private FormView intimacyView;
  private View jobDividerView;
  private FormView jobView;
  /**
   * Divider of the last filled-in row in display order, set by initPersonData; while no row has
   * set it, it is null, which is how that method detects an empty profile.
   */
  private View lastDividerView;
  private View locationDividerView;
  private FormView locationView;
  private View marriageDividerView;
  private FormView marriageView;
  private View parentsLiveDividerView;
  private FormView parentsLiveView;
  /**
   * User returned by the request; null until the success callback runs, and initPersonData does
   * nothing while it is null.
   */
  User profileUser;
  private String profileUserId;
  private ScrollView scrollView;
  /**
   * Runs the request made in refreshUser; its lifetime follows onStart and onStop.
   */
  private SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);
  private View signDividerView;
  private FormView signView;
  private View wantChildDividerView;
  private FormView wantChildView;
  private View weightDividerView;
  private FormView weightView;

  /**
   * Gives each choice-type row its option list from the dictionary returned by
   * AppState.loadDict(true); weight and location get no list. The rows must already be bound, so
   * onCreate calls this after the view lookups.
   */
  private void initDict()
  {
    Dict dict = AppState.loadDict(true);
    List<String> list;
    list = dict.getSign();
    signView.setSelectItems(list);
    list = dict.getUser_blood_type();
    bloodView.setSelectItems(list);
    list = dict.getEdu();
    eduView.setSelectItems(list);
    list = dict.getJob();
    jobView.setSelectItems(list);
    list = dict.getIncome();
    incomeView.setSelectItems(list);
    list = dict.getBody();
    bodyView.setSelectItems(list);
    list = dict.getMarriage();
    marriageView.setSelectItems(list);
    list = dict.getHouse();
    houseView.setSelectItems(list);
    list = dict.getFar_love();
    farLoveView.setSelectItems(list);
    list = dict.getIntimacy();
    intimacyView.setSelectItems(list);
    list = dict.getParents_live();
    parentsLiveView.setSelectItems(list);
    list = dict.getWant_child();
    wantChildView.setSelectItems(list);
  }

  private void refreshUser()
  {
    // Both the error and the success path dismiss this dialog.
    showLoadingDialog("正在加载");
    // The request is asynchronous; the id taken from the launching intent selects whose profile is
    // loaded.
    PlatformApi.getInstance().getUser(this.spiceManager, new RequestCallback<User>()
    {
      // On failure the details are hidden and only the empty view is shown.
      public void onError(int code, String message)
      {
        cancelLoadingDialog();
        scrollView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
      }

      // Keeps the fetched user so initPersonData can read it, then lays out the rows.
      public void onSuccess(User user)
      {
        cancelLoadingDialog();
        profileUser = user;
        initPersonData();
      }
    }
      , this.profileUserId);
  }

  // Shows only the filled-in fields; the divider of the last shown field is hidden.
  final void initPersonData()
  {
    // With no user nothing changes, so the screen keeps whatever visibility it already had.
    if (this.profileUser != null)
    {
      // Shown up front, and hidden again at the end if no row turns out to have a value.
      this.scrollView.setVisibility(View.VISIBLE);
      // Weight counts as missing when null, empty or exactly "0", so "0" hides the row just as an
      // empty string does, while "0.0" would still be shown.
      if (!TextUtils.isEmpty(this.profileUser.getWeight()) && !"0".equals(this.profileUser.getWeight()))
      {
        this.weightView.setFormValue(this.profileUser.getWeight());
        // Each filled row overwrites lastDividerView, so after all the checks it holds the divider
        // of the lowest filled row in this order.
        this.lastDividerView = this.weightDividerView;
      }
      else
      {
        this.weightView.setVisibility(View.GONE);
        this.weightDividerView.setVisibility(View.GONE);
      }
      // The remaining fields follow the same pattern but hide only on null or an empty string, so
      // a value such as "0" is shown.
      if (TextUtils.isEmpty(this.profileUser.getSign()))
      {
        this.signView.setVisibility(View.GONE);
        this.signDividerView.setVisibility(View.GONE);
      }
      else
      {
        this.signView.setFormValue(this.profileUser.getSign());
        this.lastDividerView = this.signDividerView;
      }
      if (TextUtils.isEmpty(this.profileUser.getLocation()))
      {
        this.locationView.setVisibility(View.GONE);
        this.locationDividerView.setVisibility(View.GONE);
      }
      else
      {
        this.locationView.setFormValue(this.profileUser.getLocation());
        this.lastDividerView = this.locationDividerView;
      }
      if (TextUtils.isEmpty(this.profileUser.getUser_blood_type()))
      {
        this.bloodView.setVisibility(View.GONE);
        this.bloodDividerView.setVisibility(View.GONE);
      }
      else
      {
        this.bloodView.setFormValue(this.profileUser.getUser_blood_type());
        this.lastDividerView = this.bloodDividerView;
      }
      if (TextUtils.isEmpty(this.profileUser.getEdu()))
      {
        this.eduView.setVisibility(View.GONE);
        this.eduDividerView.setVisibility(View.GONE);
      }
      else
      {
        this.eduView.setFormValue(this.profileUser.getEdu());
        this.lastDividerView = this.eduDividerView;
      }
      if (TextUtils.isEmpty(this.profileUser.getJob()))
      {
        this.jobView.setVisibility(View.GONE);
        this.jobDividerView.setVisibility(View.GONE);
      }
      else
      {
        this.jobView.setFormValue(this.profileUser.getJob());
        this.lastDividerView = this.jobDividerView;
      }
      if (TextUtils.isEmpty(this.profileUser.getIncome()))
      {
        this.incomeView.setVisibility(View.GONE);
        this.incomeDividerView.setVisibility(View.GONE);
      }
      else
      {
        this.incomeView.setFormValue(this.profileUser.getIncome());
        this.lastDividerView = this.incomeDividerView;
      }
      if (TextUtils.isEmpty(this.profileUser.getBody()))
      {
        this.bodyView.setVisibility(View.GONE);
        this.bodyDividerView.setVisibility(View.GONE);
      }
      else
      {
        this.bodyView.setFormValue(this.profileUser.getBody());
        this.lastDividerView = this.bodyDividerView;
      }
      if (TextUtils.isEmpty(this.profileUser.getMarriage()))
      {
        this.marriageView.setVisibility(View.GONE);
        this.marriageDividerView.setVisibility(View.GONE);
      }
      else
      {
        this.marriageView.setFormValue(this.profileUser.getMarriage());
        this.lastDividerView = this.marriageDividerView;
      }
      if (TextUtils.isEmpty(this.profileUser.getHouse()))
      {
        this.houseView.setVisibility(View.GONE);
        this.houseDividerView.setVisibility(View.GONE);
      }
      else
      {
        this.houseView.setFormValue(this.profileUser.getHouse());
        this.lastDividerView = this.houseDividerView;
      }
      if (TextUtils.isEmpty(this.profileUser.getFar_love()))
      {
        this.farLoveView.setVisibility(View.GONE);
        this.farLoveDividerView.setVisibility(View.GONE);
      }
      else
      {
        this.farLoveView.setFormValue(this.profileUser.getFar_love());
        this.lastDividerView = this.farLoveDividerView;
      }
      if (TextUtils.isEmpty(this.profileUser.getIntimacy()))
      {
        this.intimacyView.setVisibility(View.GONE);
        this.intimacyDividerView.setVisibility(View.GONE);
      }
      else
      {
        this.intimacyView.setFormValue(this.profileUser.getIntimacy());
        this.lastDividerView = this.intimacyDividerView;
      }
      if (TextUtils.isEmpty(this.profileUser.getParents_live()))
      {
        this.parentsLiveView.setVisibility(View.GONE);
        this.parentsLiveDividerView.setVisibility(View.GONE);
      }
      else
      {
        this.parentsLiveView.setFormValue(this.profileUser.getParents_live());
        this.lastDividerView = this.parentsLiveDividerView;
      }
      if (TextUtils.isEmpty(this.profileUser.getWant_child()))
      {
        this.wantChildView.setVisibility(View.GONE);
        this.wantChildDividerView.setVisibility(View.GONE);
      }
      else
      {
        this.wantChildView.setFormValue(this.profileUser.getWant_child());
        // Want-child is checked last, so when it is filled, its divider is the one hidden below.
        this.lastDividerView = this.wantChildDividerView;
      }
      // Example: if only sign and edu are filled, lastDividerView ends as eduDividerView and is
      // hidden, so no line sits under the last row; if no row set it, it is null and the empty
      // view replaces the list.
      if (this.lastDividerView != null)
      {
        this.lastDividerView.setVisibility(View.GONE);
      }
      else
      {
        this.scrollView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    // The layout must be set before any ViewLess lookup below, since each one finds a view inside
    // it.
    setContentView(R.layout.activity_profile_info_tag);
    initHeaderView(getTitle().toString(), true);
    // Prepares the dialog that refreshUser shows and that both of its callbacks dismiss.
    initLoadingDialog();
    // Id of the user whose details are shown; it is passed to the request in refreshUser.
    this.profileUserId = getIntent().getStringExtra("user_id");
    this.scrollView = ((ScrollView)ViewLess.$(this, R.id.scrollview));
    this.emptyView = ((EmptyView)ViewLess.$(this, R.id.empty));
    // Text shown when the request fails or the profile has no filled-in field.
    this.emptyView.setEmptyText(R.string.empty_profile_list);
    this.locationView = ((FormView)ViewLess.$(this, R.id.location));
    this.signView = ((FormView)ViewLess.$(this, R.id.sign));
    this.weightView = ((FormView)ViewLess.$(this, R.id.weight));
    this.bloodView = ((FormView)ViewLess.$(this, R.id.user_blood_type));
    this.eduView = ((FormView)ViewLess.$(this, R.id.edu));
    this.jobView = ((FormView)ViewLess.$(this, R.id.job));
    this.incomeView = ((FormView)ViewLess.$(this, R.id.income));
    this.bodyView = ((FormView)ViewLess.$(this, R.id.body));
    this.marriageView = ((FormView)ViewLess.$(this, R.id.marriage));
    this.houseView = ((FormView)ViewLess.$(this, R.id.house));
    this.farLoveView = ((FormView)ViewLess.$(this, R.id.far_love));
    this.intimacyView = ((FormView)ViewLess.$(this, R.id.intimacy));
    this.parentsLiveView = ((FormView)ViewLess.$(this, R.id.parents_live));
    this.wantChildView = ((FormView)ViewLess.$(this, R.id.want_child));
    // Each divider is bound alongside its row because initPersonData hides them in pairs.
    this.locationDividerView = ViewLess.$(this, R.id.location_divider);
    this.signDividerView = ViewLess.$(this, R.id.sign_divider);
    this.weightDividerView = ViewLess.$(this, R.id.weight_divider);
    this.bloodDividerView = ViewLess.$(this, R.id.user_blood_type_divider);
    this.eduDividerView = ViewLess.$(this, R.id.edu_divider);
    this.jobDividerView = ViewLess.$(this, R.id.job_divider);
    this.incomeDividerView = ViewLess.$(this, R.id.income_divider);
    this.bodyDividerView = ViewLess.$(this, R.id.body_divider);
    this.marriageDividerView = ViewLess.$(this, R.id.marriage_divider);
    this.houseDividerView = ViewLess.$(this, R.id.house_divider);
    this.farLoveDividerView = ViewLess.$(this, R.id.far_love_divider);
    this.intimacyDividerView = ViewLess.$(this, R.id.intimacy_divider);
    this.parentsLiveDividerView = ViewLess.$(this, R.id.parents_live_divider);
    this.wantChildDividerView = ViewLess.$(this, R.id.want_child_divider);
    // Needs the rows bound above; refreshUser follows, so the request starts only once the screen
    // is fully set up.
    initDict();
    refreshUser();
  }

  @Override
  public void onStart()
  {
    // Started on each onStart so the request service is available while the screen is visible.
    this.spiceManager.start(this);
    super.onStart();
  }

  @Override
  public void onStop()
  {
    // Stops the manager only when it is running, so a stop without a matching start is skipped.
    if (this.spiceManager.isStarted())
      this.spiceManager.shouldStop();
    super.onStop();
  }
}
