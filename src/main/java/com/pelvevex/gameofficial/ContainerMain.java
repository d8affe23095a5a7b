/*
 * Hosts the main screen behind a login check. Users without a session are sent to the login
 * screen. Everyone else gets a toolbar with a navigation drawer whose items either swap a fragment
 * into the content container, open a withdraw screen, or log out. The home fragment is shown
 * first, and back closes an open drawer before leaving the activity.
 */
package com.pelvevex.gameofficial;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.pelvevex.gameofficial.activity.LoginActivity;
import com.pelvevex.gameofficial.activity.Withdraw;
import com.pelvevex.gameofficial.activity.WithdrawReport;
import com.pelvevex.gameofficial.app.SessionLoader;
import com.pelvevex.gameofficial.app.UpdateChecker;
import com.pelvevex.gameofficial.fragment.AddFundFragment;
import com.pelvevex.gameofficial.fragment.FundHistoryFragment;
import com.pelvevex.gameofficial.fragment.HomeFragment;
import com.pelvevex.gameofficial.helper.SessionManager;

public class ContainerMain extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main);

        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            // finishAffinity clears this activity and those below it, so back from the login
            // screen does not return here.
            finishAffinity();
        } else {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
            // The toggle links the toolbar's drawer button to the drawer; syncState then sets its
            // icon to match whether the drawer is open.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawerLayout.setDrawerListener(toggle);
            toggle.syncState();
            NavigationView navigationView = findViewById(R.id.nav_view);
            // Index 0 is the first header view, the one that holds the username label.
            View header = navigationView.getHeaderView(0);
            navigationView.setNavigationItemSelectedListener(this);
            if (SessionManager.getInstance(this).isLoggedIn()) {
                ((TextView) header.findViewById(R.id.username_header)).setText(SessionManager.getInstance(this).getUsername());
                new SessionLoader(this);
                // Loads the home fragment through the same path a drawer tap uses, so the start
                // screen needs no separate setup.
                selectItem(R.id.nav_home);
            }
            new UpdateChecker(this);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        selectItem(item.getItemId());
        // Returning true tells the navigation view that the tap was handled, so the item is shown
        // as selected.
        return true;
    }

    /**
     * Only the home, add-fund and fund-history ids create a fragment. The two withdraw ids start
     * activities and the logout id calls the session manager, so for those the container keeps its
     * current fragment.
     */
    private void selectItem(int id) {
        Fragment fragment = null;
        if (id == R.id.nav_home) {
            fragment = new HomeFragment();
        } else if (id == R.id.nav_add_fund) {
            fragment = new AddFundFragment();
        } else if (id == R.id.nav_add_fund_history) {
            fragment = new FundHistoryFragment();
        } else if (id == R.id.nav_withdraw) {
            startActivity(new Intent(this, Withdraw.class).putExtra("WI_TYPE","main"));
        } else if (id == R.id.nav_withdraw_history) {
            startActivity(new Intent(this, WithdrawReport.class));
        } else if (id == R.id.nav_logout) {
            SessionManager.getInstance(this)
                    .logout();
        }

        if (fragment != null) {

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // replace drops whatever fragment the container held. The transaction is not added to
            // the back stack, so back leaves the activity instead of stepping through earlier
            // fragments.
            fragmentTransaction.replace(R.id.containerMain, fragment);
            fragmentTransaction.commit();
        }

        // Runs for every id, including ids that started another activity or matched nothing.
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawers();
    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
