/*
 * Binds two empty ADVInfo sections through GroupAdapter and checks each section's header: its top
 * divider is hidden at position 0 and shown at position 1, while the header itself stays visible
 * in both.
 */
package com.movie.beauty.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;

import com.movie.beauty.R;
import com.movie.beauty.bean.ADVInfo;
import com.movie.beauty.ui.adapter.base.ItemViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GroupAdapterTest {

    @Test
    public void onlyTheFirstSectionHidesItsTopDivider() {
        GroupAdapter adapter = new GroupAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(new ADVInfo(), new ADVInfo()));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        for (int section = 0; section < 2; section++) {
            // A fresh holder per section, with view type 0, so no state carries from one bind to
            // the next.
            ItemViewHolder holder = (ItemViewHolder) adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, section);
            assertEquals(section == 0 ? View.GONE : View.VISIBLE,
                    holder.itemView.findViewById(R.id.vHeadTopDriver).getVisibility());
            assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.llHeadView).getVisibility());
        }
    }
}
