/*
 * Shows and edits the signed-in user's question-and-answer profile: a grid of six categories, a
 * list of answered questions with expandable answer choices, and an entry to the leave-message
 * screen. initNetData fetches the user's record, drops questions the category cache cannot
 * resolve, and keeps a deep copy as the baseline. Each answer pick or deletion goes through
 * addQa/deleteQa into dataChanged, which keeps dataChangedMap holding only the entries that differ
 * from that baseline. A non-empty map gates saving and makes back navigation ask first. saveTruth
 * posts the whole current list, announces the update on the EventBus and closes the screen; any
 * received update event triggers a reload.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.octo.android.robospice.SpiceManager;
import com.zallavex.lesscode.core.aj;
import com.zallavex.lesscode.core.ap;
import com.zallavex.lesscode.core.h;
import com.zallavex.lesscode.core.m;
import com.zallavex.lesscode.core.p;
import com.zallavex.lesscode.core.z;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.LoveQaRequests;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.event.UpDateLoveQaOfUserEvent;
import com.brivonex.marriage.platform.model.LoveQa;
import com.brivonex.marriage.platform.model.LoveQaKeyValue;
import com.brivonex.marriage.platform.model.LoveQaOfUser;
import com.brivonex.marriage.platform.model.OString;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.util.ObjectCopier;
import com.brivonex.marriage.platform.widget.CommonDialog;
import com.brivonex.marriage.platform.widget.FixListView;
import com.brivonex.marriage.platform.widget.PositionScrollView;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import de.greenrobot.event.EventBus;

/**
 * The screen owns two copies of the user's record: mLoveQaOfUser is edited in place by the list
 * rows, and mCloneLoveQaOfUser is the untouched snapshot that edits are compared against.
 */
public class MyTruthActivity extends ExtendBaseActivity {
	PositionScrollView scrollViewContainer;
	ListView qaListview;
	/**
	 * Replaced on every successful fetch. The list adapter is built over this object's question
	 * list, so its rows change when that list changes.
	 */
	LoveQaOfUser mLoveQaOfUser;
	/**
	 * Deep copy taken right after each fetch. dataChanged reads original answers from it, so it
	 * must be set before any edit arrives.
	 */
	LoveQaOfUser mCloneLoveQaOfUser;

	RelativeLayout qaContainer;
	TextView messageTitleView;

	/**
	 * Indexed by grid position together with truthTypeStrings, so both must keep the same length
	 * and order.
	 */
	int[] truthTypeImages = new int[] { R.mipmap.me_ic_zxh_01, R.mipmap.me_ic_zxh_02,
			R.mipmap.me_ic_zxh_03, R.mipmap.me_ic_zxh_04, R.mipmap.me_ic_zxh_05,
			R.mipmap.me_ic_zxh_06 };

	private ArrayList<String> truthTypeStrings = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_truth);
		initLoadingDialog();
		EventBus.getDefault().register(this);
		// The header starts fully transparent to match the scroll position at the top;
		// updateTitleStyle fades it in as the page scrolls.
		initHeaderView(getTitle().toString(), true);
		headerView.setBgImage(R.drawable.trans);
		headerView.setTitleColor(Color.WHITE);
		headerView.setBgAlpha(0);
		headerView.getLeftView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unsaved edits exist exactly when dataChangedMap has entries, so in that case the
				// user is asked before leaving.
				if (dataChangedMap.size() > 0) {
					truthChangeTip();
				} else {
					finish();
				}
			}
		});
		headerView.setRightText("保存", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no recorded changes, no request is sent.
				if (dataChangedMap.size() > 0) {
					if (checkNetConnection(true)) {
						saveTruth();
					}
                } else {
                    aj.a(getApplicationContext(), "请先设置内容");
                }
			}
		});
		headerView.getRightTextView().setTextColor(
			ColorStateList.valueOf(getResources().getColor(R.color.menu_item_text_color_white)));
		headerView.setLeftImage(R.drawable.nav_btn_return_white);

		initView();
		initNetData();
	}

    /**
     * Shows the progress dialog and uploads the full current answer list, not only the changed
     * entries. On success it posts UpDateLoveQaOfUserEvent with the edited record and finishes; on
     * error it only hides the dialog, so the edits and the change map stay in place.
     */
    final void saveTruth() {
        showLoadingDialog(getString(R.string.dialog_saving_text));
        LoveQaRequests.getInstance().saveLoveQaOfUser(spiceManager, new RequestCallback<OString>() {
            @Override
            public void onSuccess(OString oString) {
                z.b("保存成功！");
                aj.a(getApplicationContext(), "保存成功！");
                cancelLoadingDialog();
                EventBus.getDefault().post(new UpDateLoveQaOfUserEvent(mLoveQaOfUser));
                finish();
            }

            @Override
            public void onError(int errorId, String msg) {
                cancelLoadingDialog();
            }

        }, getLoveQaOfUserrData());

    }

    private void initView() {
        truthTypeStrings.add("生活习惯");
        truthTypeStrings.add("个人条件");
        truthTypeStrings.add("性爱观");
        truthTypeStrings.add("价值观");
        truthTypeStrings.add("恋爱观");
        truthTypeStrings.add("兴趣爱好");
        // These views are looked up here and used later by the fetch callback and the scroll
        // listener, so initView has to run before initNetData delivers data.
        scrollViewContainer = ap.a(this, R.id.scrollview_container);
        qaListview = ap.a(this, R.id.qa_listview);
        qaContainer = ap.a(this, R.id.qa_container);
        messageTitleView = ap.a(this, R.id.message_title);
        GridView truth_type = ap.a(this, R.id.truth_type);
        RelativeLayout leave_message_container = ap.a(this, R.id.leave_message_container);

        // A transparent selector keeps the grid from drawing a pressed highlight behind items.
        truth_type.setSelector(new ColorDrawable(0));
        truth_type.setAdapter(com.zallavex.lesscode.core.c_2.a(this, truthTypeStrings, R.layout.truth_type_item,
            new h<String>() {
                @Override
                public View getView(int position, View convertView, m viewHolder, String data) {
                    TextView titleTextView = viewHolder.a(convertView, R.id.truth_type_title);
                    ImageView imageView =   viewHolder.a(convertView, R.id.truth_type_icon);
                    titleTextView.setText(data);
                    // The label and the icon come from the same position, for example position 2
                    // pairs the third label with me_ic_zxh_03.
                    imageView.setImageResource(truthTypeImages[position]);
                    return convertView;
                }
            }));

        truth_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(MyTruthActivity.this, EditTruthActivity.class);
                // The tapped grid position, 0 to 5, is passed to the editor under the key
                // "nowSeleted".
                intent.putExtra("nowSeleted", position);
                startActivity(intent);
            }
        });
        leave_message_container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // With no answered questions, the dialog's positive button opens the editor
                // instead of the leave-message screen.
                if (mLoveQaOfUser == null || mLoveQaOfUser.getQa() == null
                        || mLoveQaOfUser.getQa().size() <= 0) {
                    dialog = new CommonDialog(MyTruthActivity.this);
                    dialog.setTitle("设置题目太少");
                    dialog.setMessage("少于1题将无法发送邀请，请设置更多问题。");
                    dialog.setNegativeText("取消");
                    dialog.setPositiveText("确定");
                    dialog.setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(MyTruthActivity.this, EditTruthActivity.class));
                            // The dialog is closed through the shared dialog field, which this
                            // handler has just assigned.
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    Intent intent = new Intent(MyTruthActivity.this, LeaveMessageActivity.class);
                    if (!TextUtils.isEmpty(mLoveQaOfUser.getTitle())
                            && "1".equals(mLoveQaOfUser.getIsset())) {
                    }
                    // Title and isset flag are passed on as they are, whether or not they are set.
                    intent.putExtra("title", mLoveQaOfUser.getTitle());
                    intent.putExtra("isset", mLoveQaOfUser.getIsset());
                    startActivity(intent);
                }

            }
        });

        scrollViewContainer.setScrollViewListener(new PositionScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(PositionScrollView scrollView, int x, int y, int oldx,
                    int oldy) {
                // The header style follows the container's current vertical offset, read from the
                // view rather than from the callback's y.
                updateTitleStyle(scrollViewContainer.getScrollY());
            }
        });

        // qaContainer is the empty-state view shown when there are no answered questions; tapping
        // it opens the editor.
        qaContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyTruthActivity.this, EditTruthActivity.class));
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Same unsaved-change check as the header's back button, so the system back key also asks
        // before discarding edits.
        if (dataChangedMap.size() > 0) {
            truthChangeTip();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Keeps only the entries whose key resolves through the category cache loaded by
     * AppState.loadLoveQaCategories(true), and writes the filtered list back into the same object.
     * A null record, or one with a null list, is returned unchanged.
     */
    final LoveQaOfUser checkLoveQaOfUser(LoveQaOfUser loveQaOfUser) {
        if (loveQaOfUser != null && loveQaOfUser.getQa() != null) {
            List<LoveQaKeyValue> loveQaKeyValueList = new ArrayList<LoveQaKeyValue>();
            for (LoveQaKeyValue loveQaKeyValue : loveQaOfUser.getQa()) {
                LoveQa loveQa = AppState.loadLoveQaCategories(true).getLoveQaById(
                    loveQaKeyValue.getQakey());
                if (loveQa != null) {
                    loveQaKeyValueList.add(loveQaKeyValue);
                }
            }
            loveQaOfUser.setQa(loveQaKeyValueList);
        }
        return loveQaOfUser;
    }
	
	/**
	 * Concatenates each entry's getQAKeyVal() in list order with nothing placed between them.
	 * Returns null when there is no record or the list is empty.
	 */
	public String getLoveQaOfUserrData() {
		StringBuffer setQaString = new StringBuffer();
		if (mLoveQaOfUser != null && mLoveQaOfUser.getQa() != null
			&& mLoveQaOfUser.getQa().size() > 0) {
			for (LoveQaKeyValue loveQaKeyValue : mLoveQaOfUser.getQa()) {
				setQaString.append(loveQaKeyValue.getQAKeyVal());
			}
			return setQaString.toString();
		}
		return null;
	}

	/**
	 * Fetches the current user's record by AppState.getUserId(). Also called from onEvent, so each
	 * update event rebuilds the baseline and the list.
	 */
	private void initNetData() {
		LoveQaRequests.getInstance().getLoveQaOfUser(spiceManager,
			new RequestCallback<LoveQaOfUser>() {
				@Override
				public void onSuccess(LoveQaOfUser loveQaOfUser) {
                    // Unknown questions are dropped before the copy is taken, so the baseline and
                    // the working list hold the same keys.
                    mLoveQaOfUser = checkLoveQaOfUser(loveQaOfUser);

                    mLoveQaOfUser.convertToAllQaMap();

                    try {
                        // If copying throws, the exception is only printed and mCloneLoveQaOfUser
                        // keeps its previous value.
                        mCloneLoveQaOfUser = ObjectCopier.copy(mLoveQaOfUser);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }

                    // Freshly fetched data becomes the new baseline, so any earlier pending
                    // changes are forgotten.
                    dataChangedMap.clear();

                    // The stored title replaces the placeholder text only when it is non-empty and
                    // isset is "1".
                    if (!TextUtils.isEmpty(mLoveQaOfUser.getTitle())
                            && "1".equals(mLoveQaOfUser.getIsset())) {
                        messageTitleView.setText(mLoveQaOfUser.getTitle());
                        messageTitleView.setTextColor(Color.parseColor("#424242"));
                    }

                    // Either the answered-questions list or the empty-state view is shown, never
                    // both.
                    if (mLoveQaOfUser != null && mLoveQaOfUser.getQa() != null
                            && mLoveQaOfUser.getQa().size() > 0) {
                        fillAdapterToListView();
                        qaContainer.setVisibility(View.GONE);
                        qaListview.setVisibility(View.VISIBLE);
                    } else {
                        qaContainer.setVisibility(View.VISIBLE);
                        qaListview.setVisibility(View.GONE);
                    }

                }

				@Override
				public void onError(int errorId, String msg) {
					cancelLoadingDialog();
				}

			}, AppState.getUserId());
	}

	/**
	 * Outer adapter for the answered questions. Row handlers call notifyDataSetChanged on it to
	 * redraw after a delete or an expand toggle.
	 */
	BaseAdapter adapter;

	/**
	 * Builds the outer adapter directly over mLoveQaOfUser.getQa(), so removals by deleteQa show
	 * up after notifyDataSetChanged without a new adapter. Does nothing when the list is missing
	 * or empty.
	 */
	final void fillAdapterToListView() {
		if (mLoveQaOfUser != null && mLoveQaOfUser.getQa() != null
			&& mLoveQaOfUser.getQa().size() != 0) {
			adapter = com.zallavex.lesscode.core.c_2.a(this, mLoveQaOfUser.getQa(),
				R.layout.fragment_truth_item, new h<LoveQaKeyValue>() {
					@Override
					public View getView(int position, View convertView, m viewHolder, LoveQaKeyValue data) {
                        final LoveQaKeyValue loveQaKeyValue = data;
                        final LoveQa loveQa = AppState.loadLoveQaCategories(true).getLoveQaById(
                                loveQaKeyValue.getQakey());
                        // A row whose question key no longer resolves is returned without being
                        // filled.
                        if (loveQa != null) {
                            TextView content = viewHolder.a(convertView, R.id.content);
                            final FixListView answersList = viewHolder.a(convertView, R.id.answers);
                            RelativeLayout titleContainer = viewHolder.a(convertView, R.id.title_container);
                            final ImageView arrow = viewHolder.a(convertView, R.id.arrow);
                            final RelativeLayout clear = viewHolder.a(convertView, R.id.clear);

                            // The delete control shows only while more than one question remains,
                            // so the last one cannot be removed from this screen.
                            if (mLoveQaOfUser.getQa().size() > 1) {
                                clear.setVisibility(View.VISIBLE);
                            } else {
                                clear.setVisibility(View.INVISIBLE);
                            }

                            // The expanded state lives on the entry itself, so it survives row
                            // recycling and each redraw of the outer adapter.
                            if (loveQaKeyValue.getShowAnswer()) {
                                answersList.setVisibility(View.VISIBLE);
                                arrow.setImageResource(R.mipmap.home_ic_next2);
                            } else {
                                answersList.setVisibility(View.GONE);
                                arrow.setImageResource(R.mipmap.ic_arrow_right);
                            }

                            // A new inner adapter over the question's answer choices is made on
                            // every bind of the row.
                            final BaseAdapter answerAdapter = com.zallavex.lesscode.core.c_2.a(MyTruthActivity.this,
                                    loveQa.getAnswers(), R.layout.fragment_answer_item,
                                    new h<String>() {
                                        @Override
                                        public View getView(int position, View convertView,
                                                m viewHolder, String data) {
                                            TextView answer = viewHolder.a(convertView,
                                                    R.id.answer);
                                            ImageView answerFlag = viewHolder.a(
                                                    convertView, R.id.answer_flag);
                                            answer.setText(data);
                                            boolean isSelected = false;
                                            // The marked answer is the one whose position equals
                                            // the stored qaval; any exception while reading it
                                            // leaves the choice unmarked.
                                            try {
                                                isSelected = (position == loveQaKeyValue
                                                        .getQaval());
                                            } catch (Exception e) {
                                            }
                                            if (isSelected) {
                                                answerFlag.setVisibility(View.VISIBLE);
                                            } else {
                                                answerFlag.setVisibility(View.INVISIBLE);
                                            }
                                            return convertView;
                                        }
                                    });
                            answersList.setAdapter(answerAdapter);

                            clear.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Checked again at click time because an invisible view can
                                    // still receive the click.
                                    if (clear.getVisibility() == View.VISIBLE) {
                                        deleteQa(loveQa.getId());
                                        adapter.notifyDataSetChanged();
                                    }
                                }

                            });

                            answersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view,
                                        int position, long id) {
                                    // A new entry with the same key is passed to addQa so the
                                    // change is matched to the list entry and recorded in
                                    // dataChangedMap.
                                    LoveQaKeyValue newloveQaKeyValue = new LoveQaKeyValue();
                                    newloveQaKeyValue.setQakey(loveQa.getId());
                                    newloveQaKeyValue.setQaval(position);
                                    addQa(newloveQaKeyValue);

                                    // The row's own entry is also updated so the inner adapter
                                    // marks the new choice when it redraws.
                                    loveQaKeyValue.setQaval(position);

                                    if (mLoveQaOfUser.getQa().size() > 1) {
                                        clear.setVisibility(View.VISIBLE);
                                    } else {
                                        clear.setVisibility(View.INVISIBLE);
                                    }

                                    answerAdapter.notifyDataSetChanged();
                                }
                            });

                            titleContainer.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    // Toggles the stored expand flag; the outer redraw then
                                    // applies the matching visibility and arrow icon.
                                    if (View.GONE == answersList.getVisibility()) {
                                        loveQaKeyValue.setShowAnswer(true);
                                        arrow.setImageResource(R.mipmap.home_ic_next2);
                                    } else {
                                        loveQaKeyValue.setShowAnswer(false);
                                        arrow.setImageResource(R.mipmap.ic_arrow_right);
                                    }

                                    adapter.notifyDataSetChanged();
                                }
                            });
                            content.setText(loveQa.getContent());
                        }
                        return convertView;
                    }

				});
			qaListview.setAdapter(adapter);
		}
	}

	/**
	 * Removes the first entry with the given key, stopping right after the removal so the loop
	 * does not continue over the changed list. Records the deletion as qaval -1 whenever the list
	 * was non-empty, even if no entry matched.
	 */
	final void deleteQa(int id) {
		if (mLoveQaOfUser != null) {
			List<LoveQaKeyValue> loveQaKeyValueList = mLoveQaOfUser.getQa();
			if (loveQaKeyValueList != null && loveQaKeyValueList.size() != 0) {
				for (LoveQaKeyValue loveQaKeyValue : loveQaKeyValueList) {
					if (loveQaKeyValue.getQakey() == id) {
						mLoveQaOfUser.getQa().remove(loveQaKeyValue);
						break;
					}
				}
                dataChanged(id, -1);
            }
        }
    }

    /**
     * Asks whether to save pending edits. "Don't save" finishes the screen and drops them; "save"
     * closes the dialog and saves only when the network check passes, and saveTruth then finishes
     * on success.
     */
    final void truthChangeTip() {
        final CommonDialog tipDialog = new CommonDialog(this);
        tipDialog.setTitle("你还没有保存");
        tipDialog.setMessage("爱情真心话设置的内容已经发生改变，是否需要保存？");
        tipDialog.setNegativeText("不保存");
        tipDialog.setPositiveText("保存");
        tipDialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
		tipDialog.setPositiveListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tipDialog.dismiss();
				if (checkNetConnection(true)) {
					saveTruth();
                }
            }
        });
        tipDialog.show();
    }

	/**
	 * Maps question key to its new answer position, with -1 meaning deleted. It holds only entries
	 * that differ from the snapshot, so its size tells whether anything is unsaved.
	 */
	HashMap<Integer, Integer> dataChangedMap = new HashMap<Integer, Integer>();

	/**
	 * Updates the answer of the first entry with the same key. A new entry is appended only when
	 * the list is empty. The change is recorded in either case.
	 */
	final void addQa(LoveQaKeyValue loveQaKeyValue) {
		List<LoveQaKeyValue> loveQaKeyValueList = mLoveQaOfUser.getQa();
        if (loveQaKeyValueList != null && loveQaKeyValueList.size() != 0) {
            for (LoveQaKeyValue loveQaKeyValue2 : loveQaKeyValueList) {
                if (loveQaKeyValue2.getQakey() == loveQaKeyValue.getQakey()) {
                    loveQaKeyValue2.setQaval(loveQaKeyValue.getQaval());
                    break;
                }
            }
        } else {
            mLoveQaOfUser.getQa().add(loveQaKeyValue);
        }
        dataChanged(loveQaKeyValue.getQakey(), loveQaKeyValue.getQaval());
    }

    /**
     * Compares the new value with the snapshot. Example: question 7 originally answered 2;
     * choosing 3 stores 7→3, choosing 2 again removes key 7, so the map is empty and the screen
     * counts as unchanged. A key absent from the snapshot is always stored.
     */
    public void dataChanged(int qakey, int qaval) {
        LoveQaKeyValue oldloveQaKeyValue = mCloneLoveQaOfUser.getLoveQaKeyValueById(qakey);
        if (oldloveQaKeyValue != null && qaval == oldloveQaKeyValue.getQaval()) {
            dataChangedMap.remove(qakey);
        } else {
            dataChangedMap.put(qakey, qaval);
        }

    }

    /**
     * Derives header opacity from the scroll offset: 0 below 100, 255 at or past the value from
     * p.a(this), and linear in between.
     */
    final void updateTitleStyle(int top) {

        int maxHeight = p.a(this);
        int alpha = 255;
        if (top >= maxHeight) {
            alpha = 255;
        } else if (top < 100) {
            alpha = 0;
        } else {
            // Multiplication happens before integer division; with a limit of 400 and top 200,
            // 255*200 = 51000, and 51000/400 gives alpha 127.
            alpha = 255 * top / maxHeight;
        }

        int color = getResources().getColor(R.color.global_tab_header_indicator_color);
        int alphaColor = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
        // At alpha 0 the transparent drawable is restored instead of a colour with zero alpha.
        if (alpha == 0) {
            headerView.setBgImage(R.drawable.trans);
        } else {
            headerView.setBgColor(alphaColor);
        }
        headerView.setBgAlpha(alpha);

    }

    /**
     * Called by EventBus for each posted UpDateLoveQaOfUserEvent while the activity is registered,
     * including the one saveTruth sends.
     */
    public void onEvent(UpDateLoveQaOfUserEvent event) {
        initNetData();
    }

    /**
     * Started in onStart and stopped in onStop, so its lifetime follows the activity's visible
     * period.
     */
    private SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);

    @Override
    protected void onStart() {
        spiceManager.start(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onStop();
    }

    /**
     * Shared with the empty-list prompt's click listener, which dismisses it through this field.
     */
    CommonDialog dialog;

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registration in onCreate, so update events stop
        // reaching a destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
