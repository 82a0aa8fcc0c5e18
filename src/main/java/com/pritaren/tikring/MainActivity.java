/*
 * Hosts every screen in the one fragment_container. On a fresh start it adds one to the launch
 * count kept by Mypref and adds HomeFragment. The menu's saved audio item swaps in
 * SavedAudioFragment on the back stack, so Back returns to the screen that was there before.
 */
package com.pritaren.tikring;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.pritaren.tikring.fragments.HomeFragment;
import com.pritaren.tikring.fragments.SavedAudioFragment;
import com.pritaren.tikring.util.Mypref;

/**
 * The launcher. Shows the home screen in fragment_container, counts each start for the rating
 * prompt, and opens the saved audio list from its menu item.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // A recreated activity keeps its fragments and is not a new start.
        if (savedInstanceState == null) {
            // The instance is built before the static getter and setter below are called, and
            // those two read and write the launch count.
            new Mypref(this);
            Mypref.setAppOpened(Mypref.getAppOpened() + 1);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new HomeFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_savedAudio) {
            // commitAllowingStateLoss lets the swap go through even after the activity's state was
            // saved; the swap is then lost if the activity is recreated.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new SavedAudioFragment()).addToBackStack(null).commitAllowingStateLoss();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
