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

/**
 * Read-only view of another user's profile tags. Fields left empty on the profile are hidden
 * rather than shown blank.
 */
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
  private View lastDividerView;
  private View locationDividerView;
  private FormView locationView;
  private View marriageDividerView;
  private FormView marriageView;
  private View parentsLiveDividerView;
  private FormView parentsLiveView;
  /**
   * Package-private so the request callback can replace it. It stays null until the user request
   * succeeds.
   */
  User profileUser;
  private String profileUserId;
  private ScrollView scrollView;
  private SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);
  private View signDividerView;
  private FormView signView;
  private View wantChildDividerView;
  private FormView wantChildView;
  private View weightDividerView;
  private FormView weightView;

  /**
   * Gives each selectable form field its option list from the loaded Dict. Location and weight get
   * no list here. Must run after onCreate has looked up the views.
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
    PlatformApi.getInstance().getUser(this.spiceManager, new RequestCallback<User>()
    {
      public void onError(int code, String message)
      {
        cancelLoadingDialog();
        scrollView.setVisibility(8);
        emptyView.setVisibility(0);
      }

      public void onSuccess(User user)
      {
        cancelLoadingDialog();
        // The fetched user replaces any previous one before the fields are filled.
        profileUser = user;
        initPersonData();
      }
    }
      , this.profileUserId);
  }

  // Shows only the filled-in fields; the divider of the last shown field is hidden.
  final void initPersonData()
  {
    // With no user nothing changes, so the scroll view keeps whatever visibility the layout gives
    // it.
    if (this.profileUser != null)
    {
      // 0 is View.VISIBLE and 8 is View.GONE throughout this method.
      this.scrollView.setVisibility(0);
      // Weight is also hidden when it is the string "0", not only when it is empty.
      if (!TextUtils.isEmpty(this.profileUser.getWeight()) && !"0".equals(this.profileUser.getWeight()))
      {
        this.weightView.setFormValue(this.profileUser.getWeight());
        // lastDividerView ends up holding the divider of the last shown field in this check order.
        // Reordering the checks changes which divider gets hidden.
        this.lastDividerView = this.weightDividerView;
      }
      else
      {
        this.weightView.setVisibility(8);
        this.weightDividerView.setVisibility(8);
      }
      if (TextUtils.isEmpty(this.profileUser.getSign()))
      {
        this.signView.setVisibility(8);
        this.signDividerView.setVisibility(8);
      }
      else
      {
        this.signView.setFormValue(this.profileUser.getSign());
        this.lastDividerView = this.signDividerView;
      }
      if (TextUtils.isEmpty(this.profileUser.getLocation()))
      {
        this.locationView.setVisibility(8);
        this.locationDividerView.setVisibility(8);
      }
      else
      {
        this.locationView.setFormValue(this.profileUser.getLocation());
        this.lastDividerView = this.locationDividerView;
      }
      if (TextUtils.isEmpty(this.profileUser.getUser_blood_type()))
      {
        this.bloodView.setVisibility(8);
        this.bloodDividerView.setVisibility(8);
      }
      else
      {
        this.bloodView.setFormValue(this.profileUser.getUser_blood_type());
        this.lastDividerView = this.bloodDividerView;
      }
      if (TextUtils.isEmpty(this.profileUser.getEdu()))
      {
        this.eduView.setVisibility(8);
        this.eduDividerView.setVisibility(8);
      }
      else
      {
        this.eduView.setFormValue(this.profileUser.getEdu());
        this.lastDividerView = this.eduDividerView;
      }
      if (TextUtils.isEmpty(this.profileUser.getJob()))
      {
        this.jobView.setVisibility(8);
        this.jobDividerView.setVisibility(8);
      }
      else
      {
        this.jobView.setFormValue(this.profileUser.getJob());
        this.lastDividerView = this.jobDividerView;
      }
      if (TextUtils.isEmpty(this.profileUser.getIncome()))
      {
        this.incomeView.setVisibility(8);
        this.incomeDividerView.setVisibility(8);
      }
      else
      {
        this.incomeView.setFormValue(this.profileUser.getIncome());
        this.lastDividerView = this.incomeDividerView;
      }
      if (TextUtils.isEmpty(this.profileUser.getBody()))
      {
        this.bodyView.setVisibility(8);
        this.bodyDividerView.setVisibility(8);
      }
      else
      {
        this.bodyView.setFormValue(this.profileUser.getBody());
        this.lastDividerView = this.bodyDividerView;
      }
      if (TextUtils.isEmpty(this.profileUser.getMarriage()))
      {
        this.marriageView.setVisibility(8);
        this.marriageDividerView.setVisibility(8);
      }
      else
      {
        this.marriageView.setFormValue(this.profileUser.getMarriage());
        this.lastDividerView = this.marriageDividerView;
      }
      if (TextUtils.isEmpty(this.profileUser.getHouse()))
      {
        this.houseView.setVisibility(8);
        this.houseDividerView.setVisibility(8);
      }
      else
      {
        this.houseView.setFormValue(this.profileUser.getHouse());
        this.lastDividerView = this.houseDividerView;
      }
      if (TextUtils.isEmpty(this.profileUser.getFar_love()))
      {
        this.farLoveView.setVisibility(8);
        this.farLoveDividerView.setVisibility(8);
      }
      else
      {
        this.farLoveView.setFormValue(this.profileUser.getFar_love());
        this.lastDividerView = this.farLoveDividerView;
      }
      if (TextUtils.isEmpty(this.profileUser.getIntimacy()))
      {
        this.intimacyView.setVisibility(8);
        this.intimacyDividerView.setVisibility(8);
      }
      else
      {
        this.intimacyView.setFormValue(this.profileUser.getIntimacy());
        this.lastDividerView = this.intimacyDividerView;
      }
      if (TextUtils.isEmpty(this.profileUser.getParents_live()))
      {
        this.parentsLiveView.setVisibility(8);
        this.parentsLiveDividerView.setVisibility(8);
      }
      else
      {
        this.parentsLiveView.setFormValue(this.profileUser.getParents_live());
        this.lastDividerView = this.parentsLiveDividerView;
      }
      if (TextUtils.isEmpty(this.profileUser.getWant_child()))
      {
        this.wantChildView.setVisibility(8);
        this.wantChildDividerView.setVisibility(8);
      }
      else
      {
        this.wantChildView.setFormValue(this.profileUser.getWant_child());
        this.lastDividerView = this.wantChildDividerView;
      }
      // Hiding the final divider leaves no separator under the last visible row. For example, if
      // only sign and job are filled, jobDividerView is hidden.
      if (this.lastDividerView != null)
      {
        this.lastDividerView.setVisibility(8);
      }
      else
      {
        // No field was filled, so the empty-profile message replaces the list.
        this.scrollView.setVisibility(8);
        this.emptyView.setVisibility(0);
      }
    }
  }

  @Override
  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(R.layout.activity_profile_info_tag);
    initHeaderView(getTitle().toString(), true);
    initLoadingDialog();
    // The id of the profile to show. If the extra is missing it is null and is still passed to
    // getUser.
    this.profileUserId = getIntent().getStringExtra("user_id");
    this.scrollView = ((ScrollView)ViewLess.$(this, R.id.scrollview));
    this.emptyView = ((EmptyView)ViewLess.$(this, R.id.empty));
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
    // initDict needs the views found above, and refreshUser's callback fills them, so both calls
    // come last.
    initDict();
    refreshUser();
  }

  @Override
  public void onStart()
  {
    this.spiceManager.start(this);
    super.onStart();
  }

  @Override
  public void onStop()
  {
    // Stops only a manager that is running, so onStop is harmless if the start did not happen.
    if (this.spiceManager.isStarted())
      this.spiceManager.shouldStop();
    super.onStop();
  }
}
