/*
 * Shows the home screen: a two-column grid of products paged from the server, a blinking offer
 * label, a cart badge and, while WG_cslices.hasRefreshed is still false, a dialog of banner
 * images. onCreateView wires the views, asks for the first page through refreshViews and registers
 * the swipe-to-refresh and load-more callbacks. Each fetch reads the static startLimit offset and,
 * on a non-empty result, advances it by endLimit, while the adapter reads the shared
 * WG_cslices.productItemLists. Swipe refresh, the dialog and onDestroyView set the offset back to
 * zero so the next fetch starts again at the first page. The Realm instance opened in onCreateView
 * serves the cart check in onClick and is closed in onDestroyView.
 */
package norlania.wgcslices.Fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.nex3z.notificationbadge.NotificationBadge;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import me.relex.circleindicator.CircleIndicator;

import norlania.wgcslices.Adapter.RecyclerViewAdapter_ProductDetails;
import norlania.wgcslices.Adapter.SlidingImage_Adapter;
import norlania.wgcslices.Advertisement;
import norlania.wgcslices.AsyncTask.Get_BannerAsyncTask;
import norlania.wgcslices.AsyncTask.Get_ProductListAsyncTAsk;
import norlania.wgcslices.Bean.AdvertisBean;
import norlania.wgcslices.Bean.CartBean;
import norlania.wgcslices.Bean.ProductItemList;
import norlania.wgcslices.Cartlist_Activity;
import norlania.wgcslices.Common.OnLoadMoreListener;
import norlania.wgcslices.Interfaces.AsyncResponse;
import norlania.wgcslices.R;
import norlania.wgcslices.WG_cslices;

public class FragmentHome extends Fragment implements View.OnClickListener
{
    private TextView txt_title,TxtOffer;
    private RecyclerView RV_ProductList;
    protected Handler handler;
    private List<ProductItemList> productBeans;
    ArrayList<AdvertisBean> advertisBeanArrayList;
    private ImageView img_category,img_ads,img_Cart;
    /**
     * startLimit is the offset of the next page and endLimit the page size. Both are static, so
     * every instance of this fragment shares one offset. Example: after two non-empty pages
     * startLimit is 40, and the next request asks for 20 items from 40.
     */
    public  static int startLimit = 0,endLimit = 20;
    private Realm myRealm;
    /**
     * Static, so the refresh layout found by the latest onCreateView is the one every callback and
     * click handler checks with isRefreshing.
     */
    public static SwipeRefreshLayout SwipeRefreshLayout;
    final long DELAY_MS = 5000;
    final long PERIOD_MS = 2000;
    /**
     * Which of the two offer colours blink applies next; it flips on every tick.
     */
    private boolean changeTextcolor = false;
    private Timer timer;
    private RecyclerViewAdapter_ProductDetails adapter;
    private NotificationBadge notificationbadge;

    public static int fragment;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home,container,false);
        RV_ProductList = view.findViewById(R.id.RV_ProductList);
        img_Cart = view.findViewById(R.id.img_cart);
        img_category = view.findViewById(R.id.img_category);
        img_ads = view.findViewById(R.id.img_ads);
        TxtOffer = view. findViewById(R.id.TxtOffer);
        SwipeRefreshLayout = view.findViewById(R.id.SwipeRefreshLayout);
        txt_title = view.findViewById(R.id.txt_title);
        notificationbadge = view.findViewById(R.id.notificationbadge);
        // A new list each time the view is built, so the adapter created below starts empty and no
        // rows carry over from an earlier view.
        WG_cslices.productItemLists = new ArrayList<>();
        WG_cslices.isFragmentHome = true;

        // Realm has to be initialised before getDefaultInstance; this instance stays open until
        // onDestroyView closes it.
        Realm.init(getContext());
        myRealm = Realm.getDefaultInstance();

        // The flag is set right after the first showing, so later recreations of this view skip
        // the banner dialog. The dialog also resets startLimit before refreshViews below reads it.
        if(!WG_cslices.hasRefreshed)
        {
            dialog();
            WG_cslices.hasRefreshed = true;
        }

       // Admins get no cart icon; other users see it with the badge count filled in by CartSize.
       if (WG_cslices.isAdmin)
       {
            img_Cart.setVisibility(View.GONE);
        }
        else
       {
            img_Cart.setVisibility(View.VISIBLE);
            WG_cslices.CartSize(getActivity(),notificationbadge);
        }
        blink();
        TxtOffer.setOnClickListener(this);
        img_Cart.setOnClickListener(this);
        img_category.setOnClickListener(this);
        // Requests the page that starts at the current startLimit, which is 0 on a fresh view.
        refreshViews();
        SwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // A pull resets the offset and empties the shared list, so the reload begins at
                // page one. After 2000 ms the spinner is stopped and the first page is requested
                // again.
                startLimit = 0;
                WG_cslices.productItemLists.clear();
                RV_ProductList.setLayoutFrozen(false);
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        SwipeRefreshLayout.setRefreshing(false);
                        refreshViews();
                    }
                },2000);
            }
        });
        GridLayoutManager layoutManager = null;

        // The two-column grid is set only on API 23 and above; below that layoutManager stays
        // null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            layoutManager = new GridLayoutManager(getContext(),2);
        }

        RV_ProductList.setLayoutManager(layoutManager);
        adapter = new RecyclerViewAdapter_ProductDetails(getActivity(),WG_cslices.productItemLists,RV_ProductList);
        RV_ProductList.setAdapter(adapter);
        // While the spinner shows, touches on the list are consumed, so it can't be scrolled or
        // tapped while it is being emptied and refilled.
        RV_ProductList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if (SwipeRefreshLayout.isRefreshing()) {
                    return true;
                }
                return false;
            }
        });
        handler = new Handler();
        adapter.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore()
            {
                // A null entry serves as the loading row at the end of the list. The contains
                // check keeps a second one from being added if load-more fires again before the
                // delayed task below has run.
                if (!WG_cslices.productItemLists.contains(null)) {
                    WG_cslices.productItemLists.add(null);
                    // The insert notification is posted to the RecyclerView so it runs after the
                    // current scroll or layout pass rather than inside it.
                    RV_ProductList.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyItemInserted(WG_cslices.productItemLists.size() - 1);
                            Log.i("==>", "size of Productitem list" + WG_cslices.productItemLists.size());
                        }
                    });
                }
                //Load more data for reyclerview
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // After 1000 ms the loading row is taken out, then the page starting at
                        // startLimit is requested.
                        if (WG_cslices.productItemLists.size() > 0) {
                            if (WG_cslices.productItemLists.contains(null)) {
                                // The placeholder is removed where it stands: a page that arrived
                                // after it was added stands behind it.
                                int placeholder = WG_cslices.productItemLists.indexOf(null);
                                WG_cslices.productItemLists.remove(placeholder);
                                adapter.notifyItemRemoved(placeholder);
                            }
                            if (startLimit < (startLimit + 5)) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                {
                                    new Get_ProductListAsyncTAsk(new AsyncResponse() {
                                        @Override
                                        public void processFinish(Object output) throws UnsupportedEncodingException {
                                            // The callback only checks the size of the result. On
                                            // a non-empty page the offset moves on by endLimit (20
                                            // becomes 40) and setLoaded is called. An empty page
                                            // leaves the offset as it is, so the next load-more
                                            // asks for the same range.
                                            ArrayList arrayList = (ArrayList) output;
                                            Log.i("==>", "size" + arrayList.size());
                                            if (arrayList.size() > 0) {
                                                startLimit += endLimit;
                                                adapter.notifyItemInserted(startLimit);
                                                adapter.setLoaded();
                                                SwipeRefreshLayout.setRefreshing(false);
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    }, getContext(), false, startLimit, endLimit).execute();
                                }
                            }
                        }
                    }
                }, 1000);
            }
        });
        return view;
    }
    /**
     * Builds and shows the banner dialog at once, then fills its pager when the banner request
     * returns. An empty banner list closes the dialog. Without a network connection a snackbar is
     * shown and the dialog stays open with an empty pager.
     */
    public void dialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_adds,null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The pager pages take the dialog's context: the dialog outlives this fragment when the
        // user moves on before the banners arrive.
        final ViewPager Img_ViewPager = dialogView.findViewById(R.id.Img_ViewPager);
        Button button = dialogView.findViewById(R.id.txt_close);
        CircleIndicator indicator = dialogView.findViewById(R.id.indicator);
        // Resetting here puts the first product page, requested right after this in onCreateView,
        // at offset 0.
        startLimit = 0;
        ConnectivityManager cm = (ConnectivityManager)getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Admins and other users request banners with different final arguments. Only the
        // non-admin branch links the circle indicator to the pager.
        if (WG_cslices.isAdmin)
        {
            if (activeNetwork != null && activeNetwork.isConnected())
            {
                new Get_BannerAsyncTask(new AsyncResponse() {
                    @Override
                    public void processFinish(Object output) throws UnsupportedEncodingException {
                        advertisBeanArrayList = new ArrayList<AdvertisBean>();
                        advertisBeanArrayList = (ArrayList<AdvertisBean>)output;
                        if (advertisBeanArrayList.size() != 0)
                        {
                            SlidingImage_Adapter adapter = null;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            {
                                // Below API 23 the adapter stays null, and the pager is given no
                                // pages.
                                adapter = new SlidingImage_Adapter(advertisBeanArrayList,dialogView.getContext());
                            }
                            Img_ViewPager.setAdapter(adapter);
                        }
                        else
                        {
                            dialog.dismiss();
                        }
                    }
                },getContext(),"ad","1").execute();
            }
            else {
                WG_cslices.showSnackBar(getActivity(),RV_ProductList,getResources().getString(R.string.NoInternet));
            }
        }else {
            if (activeNetwork != null && activeNetwork.isConnected()) {
                new Get_BannerAsyncTask(new AsyncResponse() {
                    @Override
                    public void processFinish(Object output) throws UnsupportedEncodingException {
                        advertisBeanArrayList = new ArrayList<AdvertisBean>();
                        advertisBeanArrayList = (ArrayList<AdvertisBean>) output;
                        if (advertisBeanArrayList.size() != 0) {
                            SlidingImage_Adapter adapter = new SlidingImage_Adapter(advertisBeanArrayList, dialogView.getContext());
                            Img_ViewPager.setAdapter(adapter);
                            indicator.setViewPager(Img_ViewPager);
                        }else {
                            dialog.dismiss();
                        }
                    }
                }, getContext(), "ad", "0").execute();
            } else {
                WG_cslices.showSnackBar(getActivity(), RV_ProductList, getResources().getString(R.string.NoInternet));
            }
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing runs the shrinking reveal animation; the dialog itself is dismissed when
                // that animation ends.
                revealShow(dialogView,false,dialog);
            }
        });
        // A null background drops the dialog window's default frame, so only the inflated layout
        // is drawn.
        dialog.getWindow().setBackgroundDrawable(null);
    }
    /**
     * Checks the connection and requests the page at startLimit, passing true where the load-more
     * path passes false. The layout is unfrozen whether or not the page had items.
     */
    private void refreshViews() {
        ConnectivityManager cm = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            cm = (ConnectivityManager)getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            new Get_ProductListAsyncTAsk(new AsyncResponse() {
                @Override
                public void processFinish(Object output) throws UnsupportedEncodingException {
                    ArrayList arrayList = (ArrayList) output;
                    if (arrayList.size() > 0) {
                        startLimit += endLimit;
                        adapter.notifyDataSetChanged();
                        adapter.setLoaded();
                        RV_ProductList.setLayoutFrozen(false);
                    }else {
                        RV_ProductList.setLayoutFrozen(false);
                    }
                }
            }, getContext(),true,startLimit,endLimit).execute();
        }
        else
        {
            WG_cslices.showSnackBar(getActivity(),RV_ProductList,getResources().getString(R.string.NoInternet));
        }
    }


    //Show and hide Reviel effect
    private void revealShow(View rootView, boolean reveal, final Dialog dialog) {
        final View view = rootView.findViewById(R.id.dialog);
        int w = view.getWidth();
        int h = view.getHeight();
        // The radius is the diagonal of the dialog view, so the circle covers it from any centre
        // inside. Example: a 300 by 400 view gives 500.
        int maxRadius = (int) Math.hypot(w, h);
        // The circle is centred on the horizontal middle of the offer label and 56 pixels below
        // its bottom edge.
        int x = (int) (TxtOffer.getX() + (TxtOffer.getWidth()/2));
        int y = (int) TxtOffer.getY();
        y = y + TxtOffer.getHeight();
        y = y + 56;
        // true grows the circle from 0 to maxRadius; false shrinks it back to 0.
        if (reveal) {
            Animator revealAnimator = ViewAnimationUtils.createCircularReveal(view, x, y, 0, maxRadius);
            view.setVisibility(View.VISIBLE);
            revealAnimator.setDuration(700);
            revealAnimator.start();
        } else {
            Animator anim = ViewAnimationUtils.createCircularReveal(view, x, y, maxRadius, 0);
            // Dismissal waits for the end of the animation, so the shrink is visible before the
            // dialog closes.
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    dialog.dismiss();
                    view.setVisibility(View.INVISIBLE);
                }
            });
            anim.setDuration(700);
            anim.start();
        }
    }
    /**
     * Each tick sleeps 1000 ms on a new background thread, then swaps the offer colour on the
     * handler's thread and schedules the next tick. The colour therefore alternates once a second.
     * The handler is created on the thread that calls blink, which is the main thread when
     * onCreateView starts it.
     */
    private void blink() {
        final int time = 1000;
        final Handler handler = new Handler();
        // The loop belongs to the view it started on, and ends once that view is gone.
        final TextView offer = TxtOffer;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(time);
                } catch (Exception e) {
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The loop stops once the view is destroyed or a newer view has replaced
                        // the label this loop started with. Without this check, each recreated
                        // view would add another blinking loop.
                        if (getView() == null || offer != TxtOffer) return;
                        if (changeTextcolor) {
                            changeTextcolor=false;
                            TxtOffer.setTextColor(Color.parseColor("#dd2c00"));
                        } else {
                            changeTextcolor = true;
                            TxtOffer.setTextColor(Color.parseColor("#72b189"));
                        }
                        // Calling blink again schedules the next tick.
                        blink();
                    }
                });
            }
        }).start();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The offset is static, so it is reset here to make the next view of this fragment start
        // at page one. The Realm opened in onCreateView is closed here as well.
        startLimit = 0;
        myRealm.close();
    }

    @Override
    public void onClick(View v) {
        // Every action is ignored while the swipe refresh spinner is showing.
        switch (v.getId())
        {
            case R.id.TxtOffer:
            {
                if (!SwipeRefreshLayout.isRefreshing())
                {
                    Intent i = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    {
                         i = new Intent(getContext(), Advertisement.class);
                    }
                    startActivity(i);
                }
            }
            break;
            case R.id.img_cart:
            {
                if (!SwipeRefreshLayout.isRefreshing())
                {
                    // The cart is opened only if Realm holds at least one CartBean; otherwise a
                    // snackbar says the cart is empty. The query sits between beginTransaction and
                    // commitTransaction, so each click opens and commits one transaction.
                    RealmResults<CartBean> cartBeans = myRealm.where(CartBean.class).findAll();
                    myRealm.beginTransaction();
                    if (cartBeans.size() > 0) {
                        Intent intent = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        {
                            intent = new Intent(getContext(),Cartlist_Activity.class);
                        }
                        startActivity(intent);
                    }
                    else
                    {
                        WG_cslices.showSnackBar(getActivity(),img_Cart,"No product added yet in cart.");
                    }
                    myRealm.commitTransaction();
                }
            }
            break;
            case R.id.img_category:
            {
                if (!SwipeRefreshLayout.isRefreshing())
                {
                    // Replaces whatever occupies frameLayout with a new Categories fragment; no
                    // back-stack entry is added.
                    Categories categories = new Categories();
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.frameLayout, categories);
                    transaction.commit();
                }
            }
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The badge is recounted each time the screen returns, so it reflects cart changes made in
        // other screens. The adapter check covers the case where no view has been created yet.
        WG_cslices.CartSize(getActivity(),notificationbadge);
        if (adapter != null)
        {
            adapter.setCanclick(true);
            adapter.notifyDataSetChanged();
        }
    }
}
