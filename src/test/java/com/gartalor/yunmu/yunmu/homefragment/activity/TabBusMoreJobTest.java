/*
 * Checks the screen that moves tabs between the member's own grid and a grid of further tabs.
 * Tapping a cell in one grid moves it to the other, and the member's saved navigation rows in the
 * backend follow that change. Both grids are read by building each cell's view and taking its
 * text.
 */
package com.gartalor.yunmu.yunmu.homefragment.activity;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.Screens;
import com.gartalor.yunmu.yunmu.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TabBusMoreJobTest {

    static List<String> texts(GridView grid) {
        List<String> texts = new ArrayList<>();
        // Each cell is built with no view to recycle, so the texts follow adapter order.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            texts.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.text)).getText().toString());
        }
        return texts;
    }

    static void tap(GridView grid, String text) {
        // The text must be in the grid; otherwise indexOf gives -1, and getView is then asked for
        // a position no cell has.
        int i = texts(grid).indexOf(text);
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
    }

    @Test
    public void addsOneTabAndRemovesAnother() throws Exception {
        Backend b = TestBackend.start();
        Screens.logIn(b, "1");
        TabBusMoreActivity a = Screens.open(TabBusMoreActivity.class, new Intent());
        GridView mine = a.findViewById(R.id.gv_tab_del), more = a.findViewById(R.id.gv_tab_add);
        // The member's two tabs arrive from the backend after the screen opens, so the wait comes
        // before any count is read; five more tabs are on offer.
        TestBackend.waitFor(() -> mine.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("生猪养殖", "牛羊养殖"), texts(mine));
        assertEquals(5, more.getAdapter().getCount());

        tap(more, "家禽养殖");
        TestBackend.waitFor(() -> texts(mine).contains("家禽养殖"));
        tap(mine, "生猪养殖");
        TestBackend.waitFor(() -> !texts(mine).contains("生猪养殖"));
        // The added tab goes to the end of the member's grid, and the removed one is offered again
        // in the other grid.
        assertEquals(Arrays.asList("牛羊养殖", "家禽养殖"), texts(mine));
        assertEquals(true, texts(more).contains("生猪养殖"));
        List<String> navs = new ArrayList<>();
        // Collects the hy_id of member 1's rows in store order, after one addition and one
        // removal.
        for (Map<String, Object> n : b.store.where("member_navs", n -> Store.string(n, "member_id").equals("1"))) navs.add(Store.string(n, "hy_id"));
        assertEquals(Arrays.asList("59", "60"), navs);
    }
}
