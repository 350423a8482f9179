/*
 * Robolectric test of the city picker. It waits for the lettered, expandable city list and taps a
 * city, then checks that the choice is written to the "location" preferences and returned as the
 * result before the screen finishes. A second screen then picks the device's current city from
 * stored values in the same way.
 */
package com.gartalor.yunmu.yunmu.homefragment.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.Screens;
import com.gartalor.yunmu.yunmu.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CityListJobTest {

    @Test
    public void picksACityUnderItsLetterAndReturnsIt() throws Exception {
        TestBackend.start();
        CityListActivity a = Screens.open(CityListActivity.class, new Intent());
        ExpandableListView list = a.findViewById(R.id.el_city_list);
        // The adapter is set only once the city data has arrived, so its presence is the signal to
        // go on.
        TestBackend.waitFor(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter cities = list.getExpandableListAdapter();
        assertEquals(4, cities.getGroupCount());
        // Group 1 is the letter C, and its child 1 is 成都, the second C city.
        assertEquals("C", ((TextView) cities.getGroupView(1, true, null, list).findViewById(R.id.tv_el_text_group)).getText().toString());
        assertEquals("成都", ((TextView) cities.getChildView(1, 1, true, null, list).findViewById(R.id.tv_el_text)).getText().toString());

        // Every letter is open: B, 北京, C, 长沙, 成都.
        list.performItemClick(null, 4, 0);
        // Flat position 4 counts group headers as rows, so it lands on 成都; the pick stores the
        // full name under cityFull and the short name under cityshort.
        SharedPreferences location = RuntimeEnvironment.getApplication().getSharedPreferences("location", Context.MODE_PRIVATE);
        assertEquals("成都市", location.getString("cityFull", ""));
        assertEquals("成都", location.getString("cityshort", ""));
        // Result code 2 and a "city" extra holding the full name are what the calling screen
        // receives.
        assertEquals(2, shadowOf(a).getResultCode());
        assertEquals("成都市", shadowOf(a).getResultIntent().getStringExtra("city"));
        assertTrue(a.isFinishing());

        // Then the current city, where the device is: the 同城 tab filters by its full name.
        location.edit().putString("longCity", "长沙市").putString("nowCity", "长沙").commit();
        CityListActivity here = Screens.open(CityListActivity.class, new Intent());
        // The current-city label reads nowCity and longCity, copies them to cityshort and
        // cityFull, and returns the long form as the city.
        here.findViewById(R.id.tv_addre_cityList).performClick();
        assertEquals("长沙", location.getString("cityshort", ""));
        assertEquals("长沙市", location.getString("cityFull", ""));
        assertEquals("长沙市", shadowOf(here).getResultIntent().getStringExtra("city"));
    }
}
