/*
 * Builds the two-tab main screen. On first creation it adds the Home and Set fragments to one
 * container with Set hidden. On recreation it finds them again by their "home" and "set" tags
 * instead of adding copies. The bottom navigation then only swaps which one is shown, so switching
 * tabs never recreates a fragment.
 */
package com.raltenia.ycimagesplicer;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.raltenia.ycimagesplicer.Page.Home;
import com.raltenia.ycimagesplicer.Page.Set;
import com.raltenia.ycimagesplicer.Utils.BaseActivity;

/**
 * The launcher screen: the Home and Set tabs under a bottom navigation. Both fragments are added at
 * once, because each looks its views up through this activity in onActivityCreated.
 */
public class MainActivity extends BaseActivity {
    private Fragment home;
    private Fragment set;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FragmentManager manager = getSupportFragmentManager();
        // After recreation the fragment manager has already restored both tagged fragments, so
        // these lookups return them and the add below is skipped.
        home = manager.findFragmentByTag("home");
        set = manager.findFragmentByTag("set");
        // Only home is checked, because both fragments are added in the same transaction: either
        // both exist or neither does.
        if (home == null) {
            home = new Home();
            set = new Set();
            manager.beginTransaction()
                    .add(R.id.id_main_framelayout, home, "home")
                    .add(R.id.id_main_framelayout, set, "set")
                    .hide(set)
                    .commit();
        }
        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Any item other than the main one shows Set, so every other id in the menu routes
                // to that tab.
                boolean main = item.getItemId() == R.id.id_menu_main;
                getSupportFragmentManager().beginTransaction()
                        .show(main ? home : set)
                        .hide(main ? set : home)
                        .commit();
                // Returning true lets the bar mark the tapped item as selected.
                return true;
            }
        });
    }
}
