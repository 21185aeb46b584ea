package norlania.wgcslices;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import norlania.wgcslices.Common.IOnBackPressed;
import norlania.wgcslices.Dialog.Dialog_Exit;
import norlania.wgcslices.Fragment.About_us;
import norlania.wgcslices.Fragment.Categories;
import norlania.wgcslices.Fragment.Contact_us;
import norlania.wgcslices.Fragment.FragmentHome;
import norlania.wgcslices.Fragment.Gallery;
import norlania.wgcslices.Fragment.Inquiry_Fragment;
import norlania.wgcslices.Fragment.Privacy_policyFragment;
import norlania.wgcslices.widgets.menu.FloatingNavigationView;

/**
 * Launcher screen. Hosts one fragment at a time in R.id.frameLayout, starting with FragmentHome;
 * the floating menu switches between them. Fragments are replaced without a back stack. Activity
 * results reach the fragment that asked for them (Gallery's cropper) through FragmentActivity.
 */
public class MainActivity extends AppCompatActivity {
    private FloatingNavigationView mFloatingNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mFloatingNavigationView = findViewById(R.id.floating_navigation_view);
        showFragment(new FragmentHome());
        Menu menu = mFloatingNavigationView.getMenu();
        menu.add(0, 1, 0, "Home");
        menu.add(0, 2, 0, "Categories");
        menu.add(0, 3, 0, "Gallery");
        menu.add(0, 4, 0, "About us");
        menu.add(0, 5, 0, "Terms & Conditions");
        menu.add(0, 6, 0, "Contact us");
        // Inquiry_Fragment lists every customer's inquiries and checks isAdmin nowhere itself, so
        // the gate is here. The flag is only read; it is fixed for the build.
        if (WG_cslices.isAdmin) {
            menu.add(0, 7, 0, "Inquiries");
        }
        mFloatingNavigationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFloatingNavigationView.open();
            }
        });
        mFloatingNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case 1:
                        showFragment(new FragmentHome());
                        break;
                    case 2:
                        showFragment(new Categories());
                        break;
                    case 3:
                        showFragment(new Gallery());
                        break;
                    case 4:
                        showFragment(new About_us());
                        break;
                    case 5:
                        showFragment(new Privacy_policyFragment());
                        break;
                    case 6:
                        showFragment(new Contact_us());
                        break;
                    case 7:
                        showFragment(new Inquiry_Fragment());
                        break;
                }
                mFloatingNavigationView.close();
                return true;
            }
        });
    }

    /**
     * Same switch as FragmentHome's img_category: replace, no back-stack entry.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment).commit();
    }

    /**
     * The current fragment gets the press first. Otherwise Back leads to FragmentHome, and on
     * FragmentHome it asks whether to exit.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        if (fragment instanceof IOnBackPressed && ((IOnBackPressed) fragment).onBackPressed()) {
            return;
        }
        if (!(fragment instanceof FragmentHome)) {
            showFragment(new FragmentHome());
        } else {
            new Dialog_Exit(this, this).show();
        }
    }
}
