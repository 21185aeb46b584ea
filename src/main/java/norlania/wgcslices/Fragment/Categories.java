/*
 * Shows product categories as a horizontal strip and the subcategories of the selected category as
 * a two-column grid below it. Data comes from GetCategoryAsyncTask and is stored in the shared
 * static list WG_cslices.categoryArrayList, which the click handlers index into. When
 * WG_cslices.isAdmin is set, taps and long presses open dialogs that add, rename or delete
 * categories and subcategories through their own async tasks. Each "Done" reply calls
 * setCategoryData to rebuild both lists, which reselects the category index kept in Position.
 * Other users tapping a subcategory go straight to Categorylist_Activity. Every request first
 * checks the active network and shows a snackbar when offline.
 */
package norlania.wgcslices.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import norlania.wgcslices.ADD_ProductActivity;
import norlania.wgcslices.Adapter.CategoryAdpater;
import norlania.wgcslices.Adapter.Sub_CategoryAdpater;
import norlania.wgcslices.AsyncTask.AddCategoryAsyncTask;
import norlania.wgcslices.AsyncTask.AddSubCategoryAsyncTask;
import norlania.wgcslices.AsyncTask.DeleteCategoryAsyncTask;
import norlania.wgcslices.AsyncTask.DeleteSubCategoryAsyncTask;
import norlania.wgcslices.AsyncTask.GetCategoryAsyncTask;
import norlania.wgcslices.AsyncTask.UpdateCategoryAsyncTask;
import norlania.wgcslices.AsyncTask.UpdateSubCategoryAsyncTAsk;
import norlania.wgcslices.Bean.category;
import norlania.wgcslices.Categorylist_Activity;
import norlania.wgcslices.Interfaces.AsyncResponse;
import norlania.wgcslices.R;
import norlania.wgcslices.WG_cslices;

/**
 * The fragment also registers itself as a touch listener on the subcategory grid, but its
 * callbacks never consume events, so taps reach the adapters' own click listeners.
 */
public class Categories extends Fragment implements RecyclerView.OnItemTouchListener {

    /**
     * RV_Categorylist is the horizontal category strip and RV_main_category is the subcategory
     * grid; both are filled only from the load callbacks.
     */
    private RecyclerView RV_Categorylist, RV_main_category;
    private CategoryAdpater categoryAdpater;
    private Sub_CategoryAdpater sub_categoryAdpater;
    private LinearLayoutManager mLayoutManager;
    /**
     * Index into WG_cslices.categoryArrayList of the category whose subcategories fill the grid.
     * Only a tap on the strip changes it; a long press does not, so admin actions on another
     * category leave the grid on the same index.
     */
    private int Position = 0;
    private ImageView img_add, Img_NoData, blur_img;
    /**
     * Name of the selected category, set on every load and every strip tap. Because it is static,
     * it is shared by all instances of this fragment and outlives any one of them.
     */
    public static String selectedAlpha;
    /**
     * Name of the last tapped real subcategory. It is set before the admin or non-admin branch
     * runs, so it is updated in both cases.
     */
    public static String selected_Alpha;
    /**
     * Overwritten in setCategoryData before each load, so the value read in onCreateView is never
     * the one used for a decision.
     */
    private NetworkInfo networkInfo;
    /**
     * Obtained in onCreateView; setCategoryData dereferences it, so a load must not run before the
     * view has been created.
     */
    private ConnectivityManager cn;
    /**
     * Category whose subcategories are in the grid. The subcategory click listeners read this
     * field when clicked, not when built, so they always act on the category that is current at
     * click time.
     */
    category categorybean = new category();
    /**
     * Scroll state of the strip, saved in onPause and reapplied at the start of each load
     * callback; it is null until the first pause.
     */
    private Parcelable mListState = null;

    /**
     * Builds the views, layout managers and the admin add button. It loads no data; the first load
     * starts in onResume, which runs after this method.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_categories, container, false);

        RV_Categorylist = view.findViewById(R.id.RV_Categorylist);
        RV_main_category = view.findViewById(R.id.RV_main_category);
        img_add = view.findViewById(R.id.img_add);
        Img_NoData = view.findViewById(R.id.Img_NoData);
        // Kept in a field because onPause saves its state and the load callback restores it.
        mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        RV_Categorylist.setLayoutManager(mLayoutManager);

        // Two columns, so subcategory n sits in row n / 2 and column n % 2; for example, index 5
        // is row 2, column 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        RV_main_category.setLayoutManager(gridLayoutManager);
        // The listener only observes; onInterceptTouchEvent returns false, so children still
        // receive every touch.
        RV_main_category.addOnItemTouchListener(this);

        // Needs the host activity to be attached, which holds while the view is being created.
        cn = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = cn.getActiveNetworkInfo();

        // The click listener below is attached for everyone, but a GONE view takes no touches, so
        // only admins can open the add-category dialog.
        if (WG_cslices.isAdmin) {
            img_add.setVisibility(View.VISIBLE);
        } else {
            img_add.setVisibility(View.GONE);
        }
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reuses the dialog_quantity layout and retitles it with a new hint, so the ET_Qty
                // field here holds a category name.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                View view = getLayoutInflater().inflate(R.layout.dialog_quantity, null);

                TextView Txt_Title = view.findViewById(R.id.Txt_Title);
                EditText ET_Category = view.findViewById(R.id.ET_Qty);
                Button Btn_Done = view.findViewById(R.id.Btn_Done);
                Button Btn_Exit = view.findViewById(R.id.Btn_Exit);

                ET_Category.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                ET_Category.setHint("Category Name");
                Txt_Title.setText("Enter Category Name");

                builder.setView(view);
                // The dialog is final so the async callback can close it. It stays open after a
                // failed or offline attempt, so the user can retry without retyping.
                final AlertDialog dialog = builder.create();
                dialog.show();
                Btn_Done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Connectivity is read at click time, not taken from the fields, so a
                        // change since the view was created is seen.
                        ConnectivityManager cn = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo networkInfo = cn.getActiveNetworkInfo();
                        if (networkInfo != null && networkInfo.isConnected()) {
                            new AddCategoryAsyncTask(new AsyncResponse() {
                                @Override
                                public void processFinish(Object output) throws UnsupportedEncodingException {

                                    // On success the strip and grid are reloaded with their
                                    // listeners, through setCategoryData.
                                    if (output.equals("Done")) {
                                        // Only the exact reply "Done" counts as success; any other
                                        // output leaves the dialog open and shows nothing.
                                        Toast.makeText(getActivity(), "Category Add Succesfully.", Toast.LENGTH_SHORT).show();
                                        dialog.dismiss();
                                        setCategoryData();
                                    }
                                }
                            }, getContext(), ET_Category.getText().toString()).execute();
                        } else {
                            // The snackbar is anchored to the dialog's button, so it appears while
                            // the dialog is still up.
                            WG_cslices.showSnackBar(getActivity(), Btn_Done, getResources().getString(R.string.NoInternet));
                        }

                    }
                });
                Btn_Exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the dialog without any request.
                        dialog.dismiss();
                    }
                });

            }
        });

        return view;
    }

    //region Category Data
    private void setCategoryData() {
        // Connectivity is queried afresh on every load, as the dialog handlers do on every click.
        networkInfo = cn.getActiveNetworkInfo();
        // When offline, the adapters from the previous load stay in place unchanged; only the
        // snackbar appears.
        if (networkInfo == null || !networkInfo.isConnected()) {
            WG_cslices.showSnackBar(getActivity(), RV_Categorylist, getResources().getString(R.string.NoInternet));
        } else {
            // One fetch rebuilds the strip and, for a non-empty result, the grid and every click
            // listener, because new adapters are created and old listeners go with the old
            // adapters.
            new GetCategoryAsyncTask(new AsyncResponse() {
                @Override
                public void processFinish(Object output) throws UnsupportedEncodingException {

                    // Applied before the new adapter is set, so the layout manager can return to
                    // the saved scroll offset once items arrive; a null state leaves the strip at
                    // its start.
                    mLayoutManager.onRestoreInstanceState(mListState);
                    // The empty list is replaced on the next line; the result is cast unchecked,
                    // so the task must deliver an ArrayList of category or a ClassCastException
                    // surfaces later.
                    WG_cslices.categoryArrayList = new ArrayList<>();
                    WG_cslices.categoryArrayList = (ArrayList<category>) output;
                    // A new adapter on every load means the strip listeners must be attached again
                    // below. With an empty result they are not attached, and the grid keeps its
                    // previous adapter.
                    categoryAdpater = new CategoryAdpater(getActivity(), WG_cslices.categoryArrayList);
                    RV_Categorylist.setAdapter(categoryAdpater);
                    // For an empty result, Position is left as it was and selectedAlpha keeps its
                    // old value.
                    if (WG_cslices.categoryArrayList.size() != 0) {

                        // Position survives reloads, so after an add, edit or delete the same
                        // index is reselected, or the last one when the list became shorter. It
                        // starts at 0, so the first load shows the first category.
                        if (Position >= WG_cslices.categoryArrayList.size())
                            Position = WG_cslices.categoryArrayList.size() - 1;
                        // Worked clamp: with Position 4 and a reply of 3 categories, Position
                        // becomes 2 before this line reads index 2.
                        selectedAlpha = WG_cslices.categoryArrayList.get(Position).getCategory_name();
                        categorybean = WG_cslices.categoryArrayList.get(Position);
                        // A null subcategory list shows the no-data image instead of the grid. A
                        // non-null empty list still shows the grid, which then holds only the add
                        // item.
                        if (categorybean.getSubcategoryArrayList() != null) {
                            Img_NoData.setVisibility(View.GONE);
                            RV_main_category.setVisibility(View.VISIBLE);
                            // The adapter also receives Position, the index of the category whose
                            // subcategories it shows.
                            sub_categoryAdpater = new Sub_CategoryAdpater(getActivity(), categorybean.getSubcategoryArrayList(), Position);
                            RV_main_category.setAdapter(sub_categoryAdpater);
                            // The listener set here serves only the grid built on this load; a
                            // strip tap replaces both adapter and listener.
                            sub_categoryAdpater.setOnItemClickListener(new Sub_CategoryAdpater.OnItemClickListener() {
                                @Override
                                public void onItemClick(RecyclerView.ViewHolder viewHolder, int i) {
                                    // The position after the last subcategory is the "add subcategory" item
                                    if (categorybean.getSubcategoryArrayList().size() != i) {
                                        selected_Alpha = categorybean.getSubcategoryArrayList().get(i).getSubcategory_name();
                                        // Admins get the options dialog; other users open the
                                        // subcategory list directly.
                                        if (WG_cslices.isAdmin) {
                                            showCustomDialog(i, categorybean.getSubcategoryArrayList().get(i).getSubcategory_name(), categorybean.getSubcategoryArrayList().get(i).getSubcategory_id(), categorybean.getCategory_id(), categorybean.getCategory_name());
                                        } else {
                                            // The extra keys "category_id", "Subcategory_id" and
                                            // "subcategory_name" match those sent by the View
                                            // button in showCustomDialog, so both paths open the
                                            // activity the same way.
                                            Intent intent = new Intent(getContext(), Categorylist_Activity.class);
                                            intent.putExtra("category_id", categorybean.getCategory_id());
                                            intent.putExtra("Subcategory_id", categorybean.getSubcategoryArrayList().get(i).getSubcategory_id());
                                            intent.putExtra("subcategory_name", categorybean.getSubcategoryArrayList().get(i).getSubcategory_name());
                                            startActivity(intent);
                                        }
                                    } else {
                                        // The grid is passed as the parent only to resolve layout
                                        // parameters; attachToRoot is false, so the view goes into
                                        // the dialog alone.
                                        View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_addsub_category, RV_main_category, false);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setView(view);
                                        final AlertDialog dialog = builder.create();
                                        dialog.show();
                                        // The views are looked up through the dialog after show(),
                                        // when its content view is in place.
                                        Button Btn_Sub_Submit = dialog.findViewById(R.id.Btn_Sub_Submit);
                                        EditText ED_SubCategory = dialog.findViewById(R.id.ED_SubCategory);
                                        TextView textView = dialog.findViewById(R.id.txt_title);
                                        textView.setText(categorybean.getCategory_name());
                                        // The same editor-action handler appears in every name
                                        // dialog below.
                                        ED_SubCategory.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                            @Override
                                            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                                boolean handled = false;
                                                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                                                    InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                                    // On the Next action the soft keyboard is toggled.
                                                    // Returning true marks the action as handled, so the
                                                    // editor skips its default Next behavior.
                                                    mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                                                    handled = true;
                                                }
                                                return handled;
                                            }
                                        });

                                        Btn_Sub_Submit.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                // Only a fully empty field is rejected; a name of
                                                // spaces passes to the server as typed.
                                                if (ED_SubCategory.getText().toString().isEmpty()) {
                                                    WG_cslices.showSnackBar(getActivity(), Btn_Sub_Submit, "Please enter subcategory name.");
                                                } else {
                                                    ConnectivityManager cn = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                                                    NetworkInfo networkInfo = cn.getActiveNetworkInfo();
                                                    if (networkInfo != null && networkInfo.isConnected()) {
                                                        // The category id is stored as a String and parsed
                                                        // here; a non-numeric id throws
                                                        // NumberFormatException before any request is made.
                                                        new AddSubCategoryAsyncTask(new AsyncResponse() {
                                                            @Override
                                                            public void processFinish(Object output) throws UnsupportedEncodingException {

                                                                // The dialog closes before the reload starts; on any
                                                                // other reply it stays open without a message.
                                                                if (output.equals("Done")) {
                                                                    WG_cslices.showSnackBar(getActivity(), RV_main_category, "Your Sub_Category Add Succesfully.");
                                                                    dialog.dismiss();
                                                                    setCategoryData();

                                                                }
                                                            }
                                                        }, getContext(), ED_SubCategory.getText().toString(), Integer.parseInt(categorybean.getCategory_id())).execute();
                                                    } else {
                                                        WG_cslices.showSnackBar(getActivity(), ED_SubCategory, getResources().getString(R.string.NoInternet));
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            });

                        } else {
                            // A category without a subcategory list hides the grid entirely.
                            RV_main_category.setVisibility(View.GONE);
                            Img_NoData.setVisibility(View.VISIBLE);
                        }
                        // Attached only when the list is non-empty, since an empty strip has
                        // nothing to click.
                        categoryAdpater.setOnItemClickListener(new CategoryAdpater.OnItemClickListener() {
                            @Override
                            public void onItemClick(RecyclerView.ViewHolder viewHolder, int i) {

                                // selectedAlpha is set before notifyDataSetChanged, so every strip
                                // item is rebound after the new name is in place.
                                selectedAlpha = WG_cslices.categoryArrayList.get(i).getCategory_name();
                                categoryAdpater.notifyDataSetChanged();
                                // Stored so that the next reload, after any add, edit or delete,
                                // reselects this index.
                                Position = i;
                                categorybean = WG_cslices.categoryArrayList.get(Position);
                                if (categorybean.getSubcategoryArrayList() != null) {
                                    Img_NoData.setVisibility(View.GONE);
                                    RV_main_category.setVisibility(View.VISIBLE);
                                    // This mirrors the grid setup in the load path above, so a
                                    // change to one of them needs the same change in the other.
                                    sub_categoryAdpater = new Sub_CategoryAdpater(getActivity(), categorybean.getSubcategoryArrayList(), Position);
                                    RV_main_category.setAdapter(sub_categoryAdpater);
                                    sub_categoryAdpater.setOnItemClickListener(new Sub_CategoryAdpater.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
                                            // A position equal to the list size is the trailing add
                                            // item and opens the add-subcategory dialog. Smaller
                                            // indexes are real subcategories.
                                            if (categorybean.getSubcategoryArrayList().size() != position) {
                                                selected_Alpha = categorybean.getSubcategoryArrayList().get(position).getSubcategory_name();
                                                // Uses the same admin and non-admin split as the
                                                // grid listener built on load.
                                                if (WG_cslices.isAdmin) {
                                                    showCustomDialog(position, categorybean.getSubcategoryArrayList().get(position).getSubcategory_name(), categorybean.getSubcategoryArrayList().get(position).getSubcategory_id(), categorybean.getCategory_id(), categorybean.getCategory_name());
                                                } else {
                                                    Intent intent = new Intent(getContext(), Categorylist_Activity.class);
                                                    intent.putExtra("category_id", categorybean.getCategory_id());
                                                    intent.putExtra("Subcategory_id", categorybean.getSubcategoryArrayList().get(position).getSubcategory_id());
                                                    intent.putExtra("subcategory_name", categorybean.getSubcategoryArrayList().get(position).getSubcategory_name());
                                                    startActivity(intent);
                                                }
                                            } else {
                                                // Builds the same add-subcategory dialog as the
                                                // load-path listener.
                                                View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_addsub_category, RV_main_category, false);
                                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                                builder.setView(view);
                                                final AlertDialog dialog = builder.create();
                                                dialog.show();
                                                Button Btn_Sub_Submit = dialog.findViewById(R.id.Btn_Sub_Submit);
                                                EditText ED_SubCategory = dialog.findViewById(R.id.ED_SubCategory);
                                                TextView textView = dialog.findViewById(R.id.txt_title);
                                                textView.setText(categorybean.getCategory_name());
                                                ED_SubCategory.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                                    @Override
                                                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                                        boolean handled = false;
                                                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                                                            InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                                            mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                                                            handled = true;
                                                        }
                                                        return handled;
                                                    }
                                                });

                                                Btn_Sub_Submit.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                        // As in the other dialogs, only an empty string is
                                                        // rejected.
                                                        if (ED_SubCategory.getText().toString().isEmpty()) {
                                                            WG_cslices.showSnackBar(getActivity(), Btn_Sub_Submit, "Please enter subcategory name.");
                                                        } else {
                                                            ConnectivityManager cn = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                                                            NetworkInfo networkInfo = cn.getActiveNetworkInfo();
                                                            if (networkInfo != null && networkInfo.isConnected()) {
                                                                // The parent id comes from categorybean, read when
                                                                // submitted, which is the category selected in the
                                                                // strip.
                                                                new AddSubCategoryAsyncTask(new AsyncResponse() {
                                                                    @Override
                                                                    public void processFinish(Object output) throws UnsupportedEncodingException {

                                                                        // setCategoryData only starts a task and returns, so
                                                                        // the dialog is dismissed right after either way;
                                                                        // the reversed order has no visible effect.
                                                                        if (output.equals("Done")) {
                                                                            WG_cslices.showSnackBar(getActivity(), RV_main_category, "Your Sub_Category Add Succesfully.");
                                                                            setCategoryData();
                                                                            dialog.dismiss();
                                                                        }
                                                                    }
                                                                }, getContext(), ED_SubCategory.getText().toString(), Integer.parseInt(categorybean.getCategory_id())).execute();
                                                            } else {
                                                                WG_cslices.showSnackBar(getActivity(), ED_SubCategory, getResources().getString(R.string.NoInternet));
                                                            }
                                                        }

                                                    }
                                                });
                                            }

                                        }
                                    });

                                } else {
                                    // Tapping a category without subcategories shows the no-data
                                    // image instead of the grid.
                                    RV_main_category.setVisibility(View.GONE);
                                    Img_NoData.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        // Only admins get the category options dialog, but the strip is rebound
                        // for every user. Position is not changed, so the grid keeps showing the
                        // tapped-before category.
                        categoryAdpater.setOnItemLongClickListener(new CategoryAdpater.OnItemLongClickListener() {
                            @Override
                            public void onItemLongClick(RecyclerView.ViewHolder viewHolder, int i) {
                                categoryAdpater.notifyDataSetChanged();
                                if (WG_cslices.isAdmin) {
                                    // The id, name and index are captured now; the dialog does not
                                    // read the list again, so a reload meanwhile leaves them as
                                    // they were.
                                    ShowMainCategory(WG_cslices.categoryArrayList.get(i).getCategory_id(), WG_cslices.categoryArrayList.get(i).getCategory_name(), i);
                                }
                            }
                        });
                    }

                }
            }, getContext()).execute();
        }

    }

    //endregion

    @Override
    public void onResume() {
        // get_Category and setCategoryData each start their own fetch. Only setCategoryData's
        // result fills the grid and attaches click listeners.
        super.onResume();
        get_Category();
        setCategoryData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Taken here so the next load, whether on resume or after an edit, puts the strip back at
        // the same scroll offset.
        mListState = mLayoutManager.onSaveInstanceState();
    }

    @Override

    public void onDestroy() {
        super.onDestroy();

    }


    /**
     * Public loader that replaces the shared list and the strip adapter only. It attaches no click
     * listeners, touches neither the grid nor Position, and does not check connectivity first.
     */
    public void get_Category() {
        new GetCategoryAsyncTask(new AsyncResponse() {
            @Override
            public void processFinish(Object output) throws UnsupportedEncodingException {

                // The fresh empty list is replaced by the unchecked cast on the next line.
                WG_cslices.categoryArrayList = new ArrayList<>();
                WG_cslices.categoryArrayList = (ArrayList<category>) output;
                categoryAdpater = new CategoryAdpater(getActivity(), WG_cslices.categoryArrayList);
                RV_Categorylist.setAdapter(categoryAdpater);
            }
        }, getContext()).execute();
    }

    /**
     * Returning false lets the grid and its items handle every gesture themselves.
     */
    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {


        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     * Options dialog for one subcategory, shown to admins: view its products, add a product,
     * rename it or delete it. The ids and names are passed as values, so the buttons keep working
     * even if a reload replaces categorybean.
     */
    private void showCustomDialog(int i, final String subcategory_name, final String subcategory_id, final String category_id, final String category_name) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_option, RV_main_category, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(view);

        final AlertDialog dialog = builder.create();
        dialog.show();

        Button Btn_View = dialog.findViewById(R.id.Btn_View);
        Button Btn_Product = dialog.findViewById(R.id.Btn_Product);
        Button Btn_Edit = dialog.findViewById(R.id.Btn_Edit);
        Button Btn_delete = dialog.findViewById(R.id.Btn_delete);

        // The subcategory name goes on a second line of each button label.
        Btn_Edit.setText("Edit" + '\n' + subcategory_name);
        Btn_delete.setText("Delete" + '\n' + subcategory_name);

        Btn_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the View button clears this shared flag before leaving the fragment.
                WG_cslices.isFragmentHome = false;

                Intent intent = new Intent(getContext(), Categorylist_Activity.class);
                intent.putExtra("category_id", category_id);
                intent.putExtra("Subcategory_id", subcategory_id);
                intent.putExtra("subcategory_name", subcategory_name);

                // The options dialog is dismissed after the activity is started.
                startActivity(intent);
                dialog.dismiss();

            }
        });
        Btn_Product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ADD_ProductActivity gets both ids but no subcategory name.
                Intent intent = new Intent(getContext(), ADD_ProductActivity.class);
                intent.putExtra("category_id", category_id);
                intent.putExtra("Subcategory_id", subcategory_id);

                startActivity(intent);

                dialog.dismiss();

            }
        });
        // Opens a second dialog for the new name and closes the options dialog straight after, so
        // only the edit dialog stays visible.
        Btn_Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_addsub_category, RV_main_category, false);
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setView(view);
                final AlertDialog dialog1 = builder.create();
                dialog1.show();
                Button Btn_Sub_Submit = dialog1.findViewById(R.id.Btn_Sub_Submit);
                // The field starts out holding the current name, so an unchanged submit sends the
                // same name again.
                final EditText ED_SubCategory = dialog1.findViewById(R.id.ED_SubCategory);
                TextView textView = dialog1.findViewById(R.id.txt_title);
                textView.setText(category_name);
                ED_SubCategory.setText(subcategory_name);
                ED_SubCategory.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        boolean handled = false;
                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                            handled = true;
                        }
                        return handled;
                    }
                });

                Btn_Sub_Submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (ED_SubCategory.getText().toString().isEmpty()) {
                            WG_cslices.showSnackBar(getActivity(), Btn_Sub_Submit, "Please enter subcategory name.");
                        } else {
                            ConnectivityManager cn = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo networkInfo = cn.getActiveNetworkInfo();
                            if (networkInfo != null && networkInfo.isConnected()) {
                                // The argument order is category id, subcategory id, then the new
                                // name.
                                new UpdateSubCategoryAsyncTAsk(new AsyncResponse() {
                                    @Override
                                    public void processFinish(Object output) throws UnsupportedEncodingException {

                                        // On success only the edit dialog needs closing; the
                                        // options dialog was closed when this one opened.
                                        if (output.equals("Done")) {
                                            WG_cslices.showSnackBar(getActivity(), RV_main_category, "Your Sub_Category Update Succesfully.");
                                            dialog1.dismiss();
                                            setCategoryData();
                                        }
                                    }
                                }, getContext(), category_id, subcategory_id, ED_SubCategory.getText().toString()).execute();
                            } else {
                                WG_cslices.showSnackBar(getActivity(), ED_SubCategory, getResources().getString(R.string.NoInternet));
                            }
                        }

                    }
                });
                // Runs as soon as the edit dialog is shown, not after the submit.
                dialog.dismiss();
            }
        });

        // The delete request goes out on the first tap, with no second prompt.
        Btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ConnectivityManager cn = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cn.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    new DeleteSubCategoryAsyncTask(new AsyncResponse() {
                        @Override
                        public void processFinish(Object output) throws UnsupportedEncodingException {
                            // Any reply other than "Done" is reported as "Remove Product first".
                            // The options dialog closes on both outcomes, but the list reloads
                            // only on success.
                            if (output.equals("Done")) {
                                WG_cslices.showSnackBar(getActivity(), RV_main_category, "Your Sub_Category Delete Succesfully.");
                                dialog.dismiss();
                                setCategoryData();
                            } else {
                                dialog.dismiss();
                                WG_cslices.showSnackBar(getActivity(), RV_main_category, "Remove Product first");
                            }
                        }
                    }, getActivity(), subcategory_id, category_id).execute();
                } else {
                    // The offline snackbar is anchored to the strip, not the dialog.
                    WG_cslices.showSnackBar(getActivity(), RV_Categorylist, getResources().getString(R.string.NoInternet));
                }


            }
        });

    }

    /**
     * Options dialog for one category, opened by a long press: add a subcategory to it, rename it
     * or delete it. position is used only to rebind that strip item after Edit is tapped.
     */
    private void ShowMainCategory(final String id, final String Name, final int position) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_option_categor, RV_Categorylist, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(view);

        final AlertDialog dialog = builder.create();
        dialog.show();

        Button Btn_Add_sub = dialog.findViewById(R.id.Btn_Add_sub);
        Button Btn_Edit = dialog.findViewById(R.id.Btn_Edit);
        Button Btn_Delete = dialog.findViewById(R.id.Btn_Delete);

        Btn_Add_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The add-subcategory dialog is titled with this category's name, and its parent
                // id is parsed from id, not from categorybean. So it adds to the long-pressed
                // category even when another one is selected.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_addsub_category, RV_main_category, false);
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setView(view);
                final AlertDialog dialog1 = builder.create();
                dialog1.show();
                Button Btn_Sub_Submit = dialog1.findViewById(R.id.Btn_Sub_Submit);
                final EditText ED_SubCategory = dialog1.findViewById(R.id.ED_SubCategory);
                TextView textView = dialog1.findViewById(R.id.txt_title);
                textView.setText(Name);
                ED_SubCategory.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        boolean handled = false;
                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                            handled = true;
                        }
                        return handled;
                    }
                });

                Btn_Sub_Submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (ED_SubCategory.getText().toString().isEmpty()) {
                            WG_cslices.showSnackBar(getActivity(), Btn_Sub_Submit, "Please enter subcategory name.");
                        } else {
                            ConnectivityManager cn = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo networkInfo = cn.getActiveNetworkInfo();
                            if (networkInfo != null && networkInfo.isConnected()) {
                                new AddSubCategoryAsyncTask(new AsyncResponse() {
                                    @Override
                                    public void processFinish(Object output) throws UnsupportedEncodingException {

                                        if (output.equals("Done")) {
                                            WG_cslices.showSnackBar(getActivity(), RV_main_category, "Your Sub_Category Add Succesfully.");
                                            setCategoryData();
                                            dialog1.dismiss();
                                        }
                                    }
                                }, getContext(), ED_SubCategory.getText().toString(), Integer.parseInt(id)).execute();
                            } else {
                                WG_cslices.showSnackBar(getActivity(), ED_SubCategory, getResources().getString(R.string.NoInternet));
                            }
                        }
                    }
                });
                // The options dialog closes as soon as the add dialog appears.
                dialog.dismiss();
            }
        });

        Btn_Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Category names use the activity_addcategory layout, whose ids differ from the
                // subcategory dialog's.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_addcategory, RV_main_category, false);
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setView(view);
                final AlertDialog dialog1 = builder.create();
                dialog1.show();
                Button Btn_Submit = dialog1.findViewById(R.id.Btn_Submit);
                final EditText Ed_category = dialog1.findViewById(R.id.Ed_category);
                TextView textView = dialog1.findViewById(R.id.txt_title);
                textView.setText("Update Category");
                Ed_category.setText(Name);
                Ed_category.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        boolean handled = false;
                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                            handled = true;
                        }
                        return handled;
                    }
                });

                Btn_Submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // As elsewhere, only a fully empty field is blocked.
                        if (Ed_category.getText().toString().isEmpty()) {
                            WG_cslices.showSnackBar(getActivity(), Btn_Submit, "Please enter subcategory name.");
                        } else {
                            ConnectivityManager cn = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo networkInfo = cn.getActiveNetworkInfo();
                            if (networkInfo != null && networkInfo.isConnected()) {
                                // The argument order is the new name first, then the category id.
                                new UpdateCategoryAsyncTask(new AsyncResponse() {
                                    @Override
                                    public void processFinish(Object output) throws UnsupportedEncodingException {

                                        if (output.equals("Done")) {
                                            WG_cslices.showSnackBar(getActivity(), RV_main_category, "Your Category Update Succesfully.");
                                            dialog1.dismiss();
                                            // The reload keeps Position, so the grid stays on the
                                            // same index after the rename.
                                            setCategoryData();
                                        }
                                    }
                                }, getContext(), Ed_category.getText().toString(), id).execute();
                            } else {
                                WG_cslices.showSnackBar(getActivity(), Ed_category, getResources().getString(R.string.NoInternet));
                            }
                        }
                    }
                });
                // Runs as soon as the edit dialog is shown, before any request.
                dialog.dismiss();
                // This rebinds the strip item with unchanged data. The new name appears only
                // through the reload that follows a "Done" reply.
                categoryAdpater.notifyItemChanged(position);
            }
        });

        // As with subcategories, the request goes out on the first tap.
        Btn_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ConnectivityManager cn = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cn.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    new DeleteCategoryAsyncTask(new AsyncResponse() {
                        @Override
                        public void processFinish(Object output) throws UnsupportedEncodingException {
                            // Three outcomes: "Done" closes the dialog and reloads. "Delete Sub"
                            // closes it with a hint to remove subcategories first. Any other reply
                            // leaves it open with a broader hint.
                            if (output.equals("Done")) {
                                WG_cslices.showSnackBar(getActivity(), RV_main_category, "Your Category Delete Succesfully.");
                                dialog.dismiss();
                                // Worked clamp: with Position 2 in a list of 3, deleting any
                                // category returns 2 items, so the reload lowers Position to 1.
                                setCategoryData();
                            } else if (output.equals("Delete Sub")) {
                                WG_cslices.showSnackBar(getActivity(), RV_main_category, "Remove SubCategory First.");
                                dialog.dismiss();
                            } else {
                                WG_cslices.showSnackBar(getActivity(), RV_main_category, "Please remove your Subcategory & product");
                            }
                        }
                    }, getContext(), id).execute();
                } else {
                    // The offline snackbar is anchored to the strip while the options dialog stays
                    // open.
                    WG_cslices.showSnackBar(getActivity(), RV_Categorylist, getResources().getString(R.string.NoInternet));

                }

            }
        });
    }

}
