/*
 * Shows one category of love questions as a list of expandable rows, where the user picks at most
 * one answer per question, and keeps the chosen answers in a LoveQaOfUser shared with sibling tabs
 * through EventBus. onCreateView loads the category's questions, but the list adapter is built
 * only when the first LoveQaOfUserEvent arrives, so the loading view stays up until then. Picking
 * or clearing an answer edits mLoveQaOfUser in addQa or deleteQa, which then post a new event.
 * mLoveQaOfUserHashMap, which the rows read to draw checkmarks and clear controls, is rebuilt only
 * in onEvent.
 */
package com.brivonex.marriage.platform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.zallavex.lesscode.core.aj;
import com.zallavex.lesscode.core.ap;
import com.zallavex.lesscode.core.c_2;
import com.zallavex.lesscode.core.h;
import com.zallavex.lesscode.core.m;
import com.zallavex.lesscode.core.z;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.event.LoveQaOfUserEvent;
import com.brivonex.marriage.platform.model.LoveQa;
import com.brivonex.marriage.platform.model.LoveQaCategory;
import com.brivonex.marriage.platform.model.LoveQaKeyValue;
import com.brivonex.marriage.platform.model.LoveQaOfUser;
import com.brivonex.marriage.platform.widget.EmptyView;
import com.brivonex.marriage.platform.widget.FixListView;
import com.brivonex.marriage.platform.widget.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 恋爱问答：选择问题的答案
 */
public class TruthFragment extends ExtendBaseFragment {

    /**
     * Questions of this tab's category, filled in initView; a null or empty list makes the first
     * event show the empty view instead of rows.
     */
    private List<LoveQa> listData;
    private ListView listView;
    private BaseAdapter adapter;
    private LoadingView loadingView;
    private EmptyView emptyView;
    /**
     * Position of this tab's category inside the sex-specific category list, taken from the
     * "index" argument.
     */
    private int index;

    //Map的Key应该都是LoveQa中的ID，Map的Value是LoveQa中user_qa所对应的index
    HashMap<Integer, Integer> mLoveQaOfUserHashMap = new HashMap<>();
    /**
     * addQa and deleteQa change this object's list in place, and each event replaces the reference
     * with the object it carries.
     */
    LoveQaOfUser mLoveQaOfUser; //在每个Fragment中都保留这个对象引用，各自同步更新

    /**
     * Makes onEvent build the adapter and hide the loading view only once; later events only
     * refresh the maps the rows read.
     */
    private boolean isFirstGetLoveQa = true;

    //首次收到事件时记录：用户已有问答为"0"，没有为"1"
    String isFirstUser;

    //记录各位置的问题是否展开
    HashMap<Integer, Integer> selectHashMap = new HashMap<>();

    Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        registEventBus();
        super.onCreate(savedInstanceState);
    }

    public void onEvent(LoveQaOfUserEvent lq) {

        z.a("LoveQaOfUserEvent----------------");

        // Every event replaces the held reference, so the object carried by the last event wins
        // across tabs.
        mLoveQaOfUser = lq.getmLoveQaOfUser();

        //防止重复添加和彻底删除清空键值对。保证每次从新全部添加一遍以保持和mLoveQaOfUser完全同步。
        mLoveQaOfUserHashMap.clear();
        // The map is rebuilt from scratch as question id to chosen answer position, e.g. an entry
        // with qakey 12 and qaval 2 becomes 12→2.
        if (mLoveQaOfUser != null && mLoveQaOfUser.getQa()!= null && mLoveQaOfUser.getQa().size()> 0){
            // isFirstUser is fixed by the first event only: "0" if that event already held
            // answers, "1" if it held none; later events never change it.
            if (isFirstUser == null){
                isFirstUser = "0";
            }
            for (LoveQaKeyValue qa : mLoveQaOfUser.getQa()){
                z.a("lq.getQakey(), lq.getQaval():" + qa.getQakey() + "---" + qa.getQaval());
                mLoveQaOfUserHashMap.put(qa.getQakey(), qa.getQaval());
            }
        }else{
            if (isFirstUser == null){
                isFirstUser = "1";
            }
        }
        // Rows already on screen are not rebound here, so after the first event a changed map
        // shows up only when a row is next bound or its answer adapter is notified.
        if (isFirstGetLoveQa){
            fillAdapterToListView();
            loadingView.setVisibility(View.GONE);
            if (listData == null || listData.size() == 0){
                emptyView.setVisibility(View.VISIBLE);
            }
            isFirstGetLoveQa = false;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        initListViewPullHeader();

        // Fails unless the creator supplied an arguments bundle; the value must be a valid
        // position in the category list used by initView.
        index = getArguments().getInt("index");

        View view = inflater.inflate(R.layout.fragment_truth, container, false);

        listView = ap.a(view, R.id.listview);
        loadingView = ap.a(view, R.id.loading);
        emptyView = ap.a(view, R.id.empty);

        loadingView.setLoadingText("正在加载");
        emptyView.setEmptyText(R.string.empty_list);

        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

        initView();
        return view;
    }

    private void initView() {

        // A sex value of "0" selects the girl categories and any other value, null included,
        // selects the boy categories.
        String sex = AppState.getCurrentSexValue();
        List<LoveQaCategory> loveQaCategories = null;

        if ("0".equals(sex)) {
            loveQaCategories = AppState.loadLoveQaCategories(true).getGirl();
        } else {
            loveQaCategories = AppState.loadLoveQaCategories(true).getBoy();
        }
        listData = loveQaCategories.get(index).getList();


    }

    /**
     * Runs from onEvent, never from onCreateView, so the rows first appear only after the shared
     * answers arrive.
     */
    private void fillAdapterToListView() {
        if (listData != null) {
            adapter = c_2.a(getActivity(), listData, R.layout.fragment_truth_item, new h<LoveQa>() {
                @Override
                public View getView(int position, View convertView, m $, final LoveQa loveQa) {

                    TextView content = $.a(convertView, R.id.content);
                    final FixListView flvAnswers = $.a(convertView, R.id.answers);
                    RelativeLayout rlTitleContainer = $.a(convertView, R.id.title_container);
                    ImageView ivArrow = $.a(convertView, R.id.arrow);
                    final RelativeLayout rlClear = $.a(convertView, R.id.clear);

                    View spaceDivider = $.a(convertView, R.id.space_divider);

                    // Only the first row hides its top divider.
                    if (0 == position){
                        spaceDivider.setVisibility(View.GONE);
                    }else {
                        spaceDivider.setVisibility(View.VISIBLE);
                    }

                    // The clear control stays INVISIBLE rather than GONE, keeping its space,
                    // whenever the map has no answer for this question id.
                    if (null == mLoveQaOfUserHashMap.get(loveQa.getId())){
                        rlClear.setVisibility(View.INVISIBLE);
                    }else{
                        rlClear.setVisibility(View.VISIBLE);
                    }

                    // A new answer adapter is made on every bind of the row, so its item views
                    // read the map as it is at that moment.
                    final BaseAdapter adapterAnswer = c_2.a(getActivity(), loveQa.getAnswers(), R.layout.fragment_answer_item, new h<String>() {
                        @Override
                        public View getView(int position, View convertView, m $, String item) {

                            TextView answer = $.a(convertView, R.id.answer);
                            ImageView ivAnswerFlag = $.a(convertView, R.id.answer_flag);

                            answer.setText(item);

                            boolean isSelected = false;
                            // A question with no entry gives null from the map, and unboxing it
                            // for the comparison throws; the catch leaves the answer unmarked.
                            // With map 12→2, answer position 2 of question 12 gets the checkmark.
                            try {
                                if (position == mLoveQaOfUserHashMap.get(loveQa.getId())) {
                                    isSelected = true;
                                }
                            }catch (Exception e){}

                            if (isSelected){
                                ivAnswerFlag.setVisibility(View.VISIBLE);
                            }else {
                                ivAnswerFlag.setVisibility(View.INVISIBLE);
                            }

                            return convertView;
                        }
                    });

                    flvAnswers.setAdapter(adapterAnswer);

                    //清除该问题已选的答案
                    rlClear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clicks do nothing while the control is invisible, that is, while no
                            // answer is shown as chosen.
                            if (View.VISIBLE == rlClear.getVisibility()){
                                // Refuses to clear when this question has an answer and it is the
                                // only one stored, unless the first event held no answers at all
                                // (isFirstUser "1").
                                if (mLoveQaOfUserHashMap.get(loveQa.getId()) != null){
                                    //只剩最后一个问题时不允许删除
                                    if (!"1".equals(isFirstUser) &&
                                            mLoveQaOfUser != null && mLoveQaOfUser.getQa()!=null && mLoveQaOfUser.getQa().size() == 1){
                                        aj.a(
                                                getActivity().getApplicationContext(),
                                                "问题不能少于1题");
                                        return;
                                    }
                                }
                                // Hidden before deleteQa runs, so the control disappears even
                                // though the map changes only once the posted event reaches
                                // onEvent.
                                rlClear.setVisibility(View.INVISIBLE);

                                deleteQa(loveQa.getId());
                                adapterAnswer.notifyDataSetChanged();
                            }
                        }
                    });

                    //选择答案：替换该问题已有的答案或新增
                    flvAnswers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            LoveQaKeyValue lq = new LoveQaKeyValue();
                            lq.setQakey(loveQa.getId());
                            // The stored value is the answer's position within
                            // loveQa.getAnswers(), which the answer rows compare against.
                            lq.setQaval(position);


                            // A false result means the ten-answer cap was hit; the clear control
                            // keeps its current state and nothing is posted.
                            boolean isSuccess = addQa(lq);
                            if (isSuccess){
                                rlClear.setVisibility(View.VISIBLE);
                            }

                            adapterAnswer.notifyDataSetChanged();
                        }
                    });

                    rlTitleContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (View.GONE == flvAnswers.getVisibility()) {
                                // selectHashMap records expanded rows by list position, so a
                                // recycled view is reset to the right state by the check below.
                                selectHashMap.put(position, 1);
                                flvAnswers.setVisibility(View.VISIBLE);
                                ivArrow.setImageResource(R.mipmap.home_ic_next2);
                            } else {
                                selectHashMap.remove(position);
                                flvAnswers.setVisibility(View.GONE);
                                ivArrow.setImageResource(R.mipmap.ic_arrow_right);
                            }
                        }
                    });

                    // Rows with no entry, or a value of 0 or less, are drawn collapsed with the
                    // right arrow.
                    if (null==selectHashMap.get(position) || 0 >= selectHashMap.get(position)) {
                        flvAnswers.setVisibility(View.GONE);
                        ivArrow.setImageResource(R.mipmap.ic_arrow_right);
                    } else {
                        flvAnswers.setVisibility(View.VISIBLE);
                        ivArrow.setImageResource(R.mipmap.home_ic_next2);
                    }

                    content.setText(loveQa.getContent());
                    return convertView;
                }
            });

            listView.setAdapter(adapter);
        }
    }

    /**
     * 按问题id替换原有答案或追加到最后，数量达到上限时提示并返回false；
     *
     *  最后每次对mLoveQaOfUser的修改都应该发布消息，以同步其他Fragment
     */
    final boolean addQa(LoveQaKeyValue lq){
        // Builds an empty holder when nothing has arrived yet, so a first pick still works without
        // an earlier event.
        if (mLoveQaOfUser == null || mLoveQaOfUser.getQa() == null){
            mLoveQaOfUser = new LoveQaOfUser();
            mLoveQaOfUser.setQa(new ArrayList<LoveQaKeyValue>());
        }
        List<LoveQaKeyValue> qaList = mLoveQaOfUser.getQa();
        // An earlier answer to the same question is removed before the cap check, so re-answering
        // at ten entries works: 10 becomes 9, passes, and returns to 10, while a new question at
        // 10 is rejected with the list unchanged.
        if (qaList != null && qaList.size() != 0) {
            for (LoveQaKeyValue item : qaList){
                if (item.getQakey() == lq.getQakey()){
                    mLoveQaOfUser.getQa().remove(item);
                    break;
                }
            }
            //先删减再判定
            if (mLoveQaOfUser.getQa().size() >= 10){
                aj.a(getActivity().getApplicationContext(), "问题数量不能大于10");
                return false;
            }
            // The new or replaced answer is appended, so a changed answer moves to the end of the
            // list.
            mLoveQaOfUser.getQa().add(lq);
        } else {
            mLoveQaOfUser.getQa().add(lq);
        }

        // The event carries the whole shared list plus the question id and answer position just
        // chosen.
        LoveQaOfUserEvent loveQaOfUserEvent = new LoveQaOfUserEvent(mLoveQaOfUser);
        loveQaOfUserEvent.setCurrentQaKey(lq.getQakey());
        loveQaOfUserEvent.setCurrentQaVal(lq.getQaval());

        //更新当前用户的LoveQaOfUser(loveQaOfUserEvent)以同步还在页面上现存的其他Tab(mLoveQaOfUser)
        EventBus.getDefault().post(loveQaOfUserEvent);

        return true;
    }

    /**
     * 从mLoveQaOfUser集合中删除问题后更新
     * @param qid
     */
    final void deleteQa(int qid){
        // With no holder or an empty list nothing is removed and no event is posted.
        if (mLoveQaOfUser == null){
            return;
        }
        List<LoveQaKeyValue> qaList = mLoveQaOfUser.getQa();
        if (qaList == null || qaList.size() == 0){
            return;
        }
        // Only the first entry with this question id is removed; if none matches, the event is
        // still posted with the list unchanged.
        for (LoveQaKeyValue item : qaList){
            if (item.getQakey() == qid){
                mLoveQaOfUser.getQa().remove(item);
                break;
            }
        }
        LoveQaOfUserEvent loveQaOfUserEvent = new LoveQaOfUserEvent(mLoveQaOfUser);
        loveQaOfUserEvent.setCurrentQaKey(qid);
        // A value of -1 in the event marks this question's answer as removed rather than chosen.
        loveQaOfUserEvent.setCurrentQaVal(-1);

        //更新当前用户的LoveQaOfUser(loveQaOfUserEvent)以同步还在页面上现存的其他Tab(mLoveQaOfUser)
        EventBus.getDefault().post(loveQaOfUserEvent);
    }


    @Override
    public void onStart() {
        // The spice manager runs between onStart and onStop, and the event bus subscription spans
        // onCreate to onDestroy.
        spiceManager.start(getActivity());
        super.onStart();
    }

    @Override
    public void onStop() {
        stopSpiceManager();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        unRegistEventBus();
        super.onDestroy();
    }

}
