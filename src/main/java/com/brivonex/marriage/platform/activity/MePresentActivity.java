/*
 * Shows two pages, indexed 0 and 1, in a ViewPager backed by PresentPagerAdapter, with a radio
 * button for each page. The buttons and the pager stay in step both ways: checking a button moves
 * the pager, and selecting a page checks its button. The layout file depends on the secondary
 * handler's layout type. The left icon closes the screen.
 */
package com.brivonex.marriage.platform.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.zallavex.lesscode.core.ap;
import com.zallavex.lesscode.core.q;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.adapter.PresentPagerAdapter;
import com.brivonex.marriage.platform.config.AppInfo;

public class MePresentActivity extends ExtendBaseActivity{

    /**
     * These page indices are shared by the radio listeners and onPageSelected, so they must follow
     * PresentPagerAdapter's page order.
     */
    public static final int TAB_UNRECIEVE=0;
    public static final int TAB_RECIEVE=1;
    ViewPager viewPager;
    RadioButton unreceive_btn;
    RadioButton receive_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        optimizeActivityBackgroundOverdraw();
        // Layout type 1 picks the alternate layout, and any other value uses the default one.
        // Every id looked up below is read from whichever layout was set.
        if(AppInfo.getSecondaryHandler().getLayoutType()==1){
            setContentView(R.layout.zzf_activity_me_present);
        }else{
            setContentView(R.layout.activity_me_present);
        }
        ImageView left=ap.a(this, R.id.left);
        // The back icon is passed through q.a with the item tint color list before it is shown.
        left.setImageDrawable(q.a(getResources().getDrawable(R.mipmap.nav_btn_return_normal), getResources().getColorStateList(R.color.global_item_drawable_tint_color)));
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        unreceive_btn=ap.a(this,R.id.unreceive_btn);
        // The listener acts only when its button becomes checked, so the other button's uncheck
        // callback moves nothing. The viewPager field is read when the event fires, after it has
        // been assigned further down.
        unreceive_btn.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    viewPager.setCurrentItem(TAB_UNRECIEVE);
                }
            }
        });

        receive_btn=ap.a(this,R.id.receive_btn);
        receive_btn.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    viewPager.setCurrentItem(TAB_RECIEVE);
                }
            }
        });

        unreceive_btn=ap.a(this,R.id.unreceive_btn);

        viewPager=ap.a(this,R.id.viewpager);
        PresentPagerAdapter adapter=new PresentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Selecting a page checks the matching button, whose listener then asks for the page
        // already shown; this is how a swipe updates the tabs.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions other than 0 and 1 leave both buttons unchanged.
                if(position==TAB_UNRECIEVE){
                    unreceive_btn.setChecked(true);
                }else if(position==TAB_RECIEVE){
                    receive_btn.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



    }
}
