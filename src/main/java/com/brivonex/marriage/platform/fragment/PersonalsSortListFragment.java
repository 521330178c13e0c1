/*
 * Shows one sex's personals from the UpdateNewPersonals events its host posts, with no request of
 * its own. It registers on the event bus in onCreate, before calling super, and unregisters in
 * onDestroy; onEvent fills listData from the male or female list by the sex argument read in
 * onCreateView. A pull posts UpdatePersonals and ends the refresh at once, so the rows change only
 * when the next UpdateNewPersonals arrives.
 */
package com.brivonex.marriage.platform.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zallavex.lesscode.core.ap;
import com.zallavex.lesscode.core.h;
import com.zallavex.lesscode.core.m;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.event.UpdateNewPersonals;
import com.brivonex.marriage.platform.event.UpdatePersonals;
import com.brivonex.marriage.platform.model.Personals;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import de.greenrobot.event.EventBus;

/**
 * 征友 page of one sex (argument "sex": "1" men, "0" women): the published personals, each row with
 * its author's name and texts. Its host loads the notice list and posts it as UpdateNewPersonals; a
 * pull posts UpdatePersonals, on which the host loads it again. A row opens the author's profile
 * under the rank boards' sex rule.
 */
public class PersonalsSortListFragment extends ExtendBaseFragment {

    ListView listView;
    PtrClassicFrameLayout ptrFrame;
    View errorView;
    /**
     * Final list shared with the adapter; it is emptied and refilled in place so the adapter
     * always reads the same list object.
     */
    final List<Personals> listData = new ArrayList<>();
    BaseAdapter adapter;
    /**
     * Compared with "1" to pick the male list; any other value, null included, selects the female
     * list.
     */
    String sex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        registEventBus();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be created with arguments, since getArguments is dereferenced directly
        // here.
        sex = getArguments().getString("sex");
        View view = inflater.inflate(R.layout.fragment_personals_sort, container, false);
        listView = ap.a(view, R.id.listview);
        errorView = ap.a(view, R.id.error);
        ptrFrame = ap.a(view, R.id.fragment_rotate_header_with_listview_frame);
        adapter = com.zallavex.lesscode.core.c_2.a(getActivity(), listData,
                R.layout.fragment_personals_sort_list_item, new h<Personals>() {
                    @Override
                    public View getView(int position, View convertView, m helper, Personals personals) {
                        TextView titleView = helper.a(convertView, R.id.personals_title);
                        TextView textView = helper.a(convertView, R.id.personals_text);
                        titleView.setText(personals.getUser_name());
                        StringBuilder text = new StringBuilder();
                        // Each part is added only when non-empty and on its own line: advantage
                        // "A", empty preference and content "C" give "我的优势：A\nC".
                        appendLine(text, "我的优势：", personals.getMy_advantage());
                        appendLine(text, "我喜欢的TA：", personals.getLike_friend());
                        appendLine(text, "", personals.getUser_content());
                        textView.setText(text);
                        return convertView;
                    }
                });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes listData directly, as this list view gets no header or
                // footer; opening is delegated to RankBoyFragment.gotoProfile with this fragment's
                // sex.
                RankBoyFragment.gotoProfile(PersonalsSortListFragment.this, sex, listData.get(position));
            }
        });
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The refresh completes right after posting; the reload arrives later as
                // UpdateNewPersonals, so the pull indicator does not wait for it.
                EventBus.getDefault().post(new UpdatePersonals());
                frame.refreshComplete();
            }
        });
        return view;
    }

    /**
     * Prepends a newline only when text already has content, so no blank first line appears; an
     * empty or null value adds nothing, label included.
     */
    private static void appendLine(StringBuilder text, String label, String value) {
        if (!TextUtils.isEmpty(value)) {
            text.append(text.length() > 0 ? "\n" : "").append(label).append(value);
        }
    }

    @Override
    public void onDestroy() {
        unRegistEventBus();
        super.onDestroy();
    }

    public void onEvent(UpdateNewPersonals updateNewPersonals) {
        if (updateNewPersonals.isError()) {
            // On error, rows already shown stay, and the error view appears only when the list is
            // empty.
            errorView.setVisibility(listData.isEmpty() ? View.VISIBLE : View.GONE);
        } else {
            // Cleared before the chosen sex's list is added, so a null male or female list leaves
            // an empty page rather than old rows.
            listData.clear();
            List<Personals> list = "1".equals(sex) ? updateNewPersonals.getPersonalsList().getMale()
                    : updateNewPersonals.getPersonalsList().getFemale();
            if (list != null) {
                listData.addAll(list);
            }
            adapter.notifyDataSetChanged();
            errorView.setVisibility(View.GONE);
        }
    }
}
