/*
 * Tests the grid adapters inside real grid views laid out at a fixed 300 x 400 px. Manage modes
 * and deletions are broadcast through the application's message pump. Each broadcast idles the
 * main looper and lays the grid out again, so cells are rebound before their badges are read.
 * onDelete records badge taps into added and deleted, and tapRecycled checks that a reused cell
 * reports the position it was last bound to.
 */
package com.movie.beauty.ui.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.movie.beauty.R;
import com.movie.beauty.application.BGApplication;
import com.movie.beauty.bean.DetailInfo;
import com.movie.beauty.message.Message;
import com.movie.beauty.ui.adapter.base.BaseInitialAdapter;
import com.movie.beauty.ui.fragment.base.BaseFragment;
import com.movie.beauty.ui.fragment.frequently.ConmmenAdapter;
import com.movie.beauty.ui.widget.BaseGridView;
import com.movie.beauty.ui.widget.DraggableGridViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GridAdaptersTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Positions passed to the add and delete callbacks, in call order.
     */
    private final List<Integer> added = new ArrayList<>();
    private final List<Integer> deleted = new ArrayList<>();
    private final GridViewAdapter2.DeleteOnclick onDelete = new GridViewAdapter2.DeleteOnclick() {
        @Override
        public void add(int position) {
            added.add(position);
        }

        @Override
        public void delete(int position) {
            deleted.add(position);
        }
    };

    @After
    public void tearDown() {
        // isShow is static and one test sets it to true, so it is reset after each test.
        BaseFragment.isShow = false;
    }

    private static DetailInfo info(String name, boolean exist) {
        DetailInfo info = new DetailInfo();
        info.setName(name);
        // Every tile gets an empty logo URL and the local logo drawable as its icon id.
        info.setLogo_url("");
        info.setIs_exist(exist);
        info.setItemIconId(R.drawable.logo);
        return info;
    }

    private static List<DetailInfo> items(String... names) {
        List<DetailInfo> list = new ArrayList<>();
        for (String name : names) {
            // All items are built as existing, which the added badges in the tests rely on.
            list.add(info(name, true));
        }
        return list;
    }

    /** Lays the grid out in 300 x 400 px: the pager's cells are then 100 x 100 with 3 columns. */
    private static void layout(ViewGroup grid) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 300, 400);
    }

    /** Broadcasts through the app's message pump, as the pages do, and redraws the grid. */
    private static void broadcast(ViewGroup grid, Message.Type type, Object data) {
        BGApplication.getInstance().getMessagePump().broadcastMessage(new Message(type, data));
        shadowOf(Looper.getMainLooper()).idle();
        // Laying out again makes the grid rebind its cells, so the badges reflect the message.
        layout(grid);
    }

    private static int badge(ViewGroup grid, int position, int id) {
        // position indexes the grid's child views, not adapter items; for GridViewAdapter2 on page
        // 1, child 0 is item 20.
        return grid.getChildAt(position).findViewById(id).getVisibility();
    }

    /** A cell made for position from, then reused by the grid for position to: the badge tapped there. */
    private static void tapRecycled(BaseAdapter adapter, ViewGroup grid, int from, int to, int badge) {
        View cell = adapter.getView(from, null, grid);
        // The second getView passes the first cell back as convertView, as a scrolling grid would.
        adapter.getView(to, cell, grid).findViewById(badge).performClick();
    }

    private DraggableGridViewPager pager(BaseInitialAdapter<DetailInfo> adapter) {
        DraggableGridViewPager pager = new DraggableGridViewPager(context);
        pager.setColCount(3);
        pager.setAdapter(adapter);
        // The callback is set on the adapter, not the pager; badge taps land in added and deleted.
        adapter.setClick(onDelete);
        return pager;
    }

    /** Tiles with name and icon; manage open shows delete badges except on the fixed last tile. */
    private void checkTilesAndManage(DraggableGridViewPager pager, Message.Type open, Message.Type close) {
        layout(pager);
        // Three items give three tiles, each 100 px wide: 300 px over three columns.
        assertEquals(3, pager.getChildCount());
        View tile = pager.getChildAt(1);
        assertEquals("B", ((TextView) tile.findViewById(R.id.tvAppName)).getText().toString());
        assertNotNull(((ImageView) tile.findViewById(R.id.ivAppIcon)).getDrawable());
        assertEquals(100, tile.getWidth());
        assertEquals(GONE, badge(pager, 0, R.id.ivDeleteIcon));

        broadcast(pager, open, null);
        assertEquals(VISIBLE, badge(pager, 0, R.id.ivDeleteIcon));
        assertEquals(VISIBLE, badge(pager, 1, R.id.ivDeleteIcon));
        assertEquals(GONE, badge(pager, 2, R.id.ivDeleteIcon));

        broadcast(pager, close, null);
        assertEquals(GONE, badge(pager, 0, R.id.ivDeleteIcon));
    }

    @Test
    public void gameAdapterShowsTilesAndManageBadges() {
        GameAdapter adapter = new GameAdapter(context);
        DraggableGridViewPager pager = pager(adapter);
        adapter.setData(items("A", "B", "More"));
        checkTilesAndManage(pager, Message.Type.USER_GAME_MANAGE_SWITCH_OPEN, Message.Type.USER_GAME_MANAGE_SWITCH_CLOSE);
    }

    @Test
    public void conmmenAdapterReportsDeleteAndShowsArrowToPutOnLauncher() {
        ConmmenAdapter adapter = new ConmmenAdapter(context);
        DraggableGridViewPager pager = pager(adapter);
        adapter.setData(items("A", "B", "More"));
        checkTilesAndManage(pager, Message.Type.USER_PROGRAM_MANAGE_SWITCH_OPEN,
                Message.Type.USER_PROGRAM_MANAGE_SWITCH_CLOSE);

        broadcast(pager, Message.Type.USER_PROGRAM_MANAGE_SWITCH_OPEN, null);
        // Tile 1 deletes directly, then a cell created for 1 and reused for 0 reports 0, which
        // gives [1, 0].
        pager.getChildAt(1).findViewById(R.id.ivDeleteIcon).performClick();
        tapRecycled(adapter, pager, 1, 0, R.id.ivDeleteIcon);
        assertEquals(Arrays.asList(1, 0), deleted);

        // Put-on-launcher mode reuses the delete badge view to show an arrow, drawn as a
        // GradientDrawable with a set colour.
        broadcast(pager, Message.Type.USER_PROGRAM_MANAGE_SWITCH_PUT_LANCHER, null);
        ImageView arrow = pager.getChildAt(0).findViewById(R.id.ivDeleteIcon);
        assertEquals(VISIBLE, arrow.getVisibility());
        assertEquals(0xFF1E88E5, ((GradientDrawable) arrow.getDrawable()).getColor().getDefaultColor());
    }

    @Test
    public void commonAdapterSizesTilesFromThePagerAndMarksDeletedItems() {
        layout(pager(new GameAdapter(context)));  // the pager writes its cell size
        BaseGridView grid = new BaseGridView(context);
        grid.setNumColumns(3);
        CommonGridViewAdapter adapter = new CommonGridViewAdapter(grid, context, 0, false, false);
        adapter.setClick(onDelete);
        adapter.setData(items("A", "B"));
        grid.setAdapter(adapter);
        layout(grid);
        // The inner tile takes the pager's 100 px cell width even though this grid is a different
        // widget.
        assertEquals(100, grid.getChildAt(0).findViewById(R.id.ll_item_inner).getWidth());
        // B is marked existing, but its added badge stays hidden outside manage mode.
        assertEquals(GONE, badge(grid, 1, R.id.ivAddedIcon));

        BaseFragment.isShow = true;
        broadcast(grid, Message.Type.ALL_PROGRAM_MANAGE_SWITCH_OPEN, null);
        assertEquals(VISIBLE, badge(grid, 1, R.id.ivAddedIcon));
        // Both cells were created for position 0 and rebound to 1, so each callback gets 1.
        tapRecycled(adapter, grid, 0, 1, R.id.ivAddIcon);
        tapRecycled(adapter, grid, 0, 1, R.id.ivDeleteIcon);
        assertEquals(Arrays.asList(1), added);
        assertEquals(Arrays.asList(1), deleted);

        // the user's grid deletes B: the message carries an equal copy, and B offers "add" again
        broadcast(grid, Message.Type.DELETE_PROGRAM, info("B", true));
        assertEquals(GONE, badge(grid, 1, R.id.ivAddedIcon));
        assertEquals(VISIBLE, badge(grid, 1, R.id.ivAddIcon));
        // Only B changes; A keeps its added badge.
        assertEquals(VISIBLE, badge(grid, 0, R.id.ivAddedIcon));

        BaseFragment.isShow = false;
        broadcast(grid, Message.Type.ALL_PROGRAM_MANAGE_SWITCH_CLOSE, null);
        assertEquals(GONE, badge(grid, 1, R.id.ivAddIcon));
    }

    @Test
    public void gridViewAdapter2ShowsItsPageAndReportsGlobalDeleteIndex() {
        List<DetailInfo> all = new ArrayList<>();
        // 23 items: with the first child at app20, page 1 holds items 20 to 22, so only three
        // cells appear.
        for (int i = 0; i < 23; i++) {
            all.add(info("app" + i, true));
        }
        BaseGridView grid = new BaseGridView(context);
        GridViewAdapter2 adapter = new GridViewAdapter2(context, 1, false);
        adapter.setClick(onDelete);
        adapter.setData(all);
        grid.setAdapter(adapter);
        layout(grid);
        assertEquals(3, grid.getChildCount());
        assertEquals("app20", ((TextView) grid.getChildAt(0).findViewById(R.id.tvAppName)).getText().toString());

        broadcast(grid, Message.Type.USER_PROGRAM_MANAGE_SWITCH_OPEN, null);
        assertEquals(VISIBLE, badge(grid, 1, R.id.ivDeleteIcon));
        assertEquals(GONE, badge(grid, 2, R.id.ivDeleteIcon));  // last of the whole list
        grid.getChildAt(1).findViewById(R.id.ivDeleteIcon).performClick();
        tapRecycled(adapter, grid, 0, 2, R.id.ivDeleteIcon);
        // Child 1 is item 21, and the cell created for position 0 and rebound to 2 reports item
        // 22, so reported positions are global, not page-relative.
        assertEquals(Arrays.asList(21, 22), deleted);
    }
}
