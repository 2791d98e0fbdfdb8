/*
 * Shows the signed-in user's purchases in three switchable lists: every purchase, those neither
 * redeemed nor expired, and those expired but not redeemed. Tapping a row opens a detail screen
 * for it. onCreateView inflates the layout and sets the heading. onActivityCreated then finds the
 * views, creates the callback, asks PurchasedItemsManager for the session's purchases and wires
 * the tab and row clicks. PurchaseItemCallBack fills the three shared lists from the response,
 * sorts each with stringToDateDesc and builds a fresh adapter per list, while the tab handlers
 * only swap styling and which list is visible.
 */
package com.dalvonor.agrisolutionsapp.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvonor.agrisolutionsapp.PurchasesDetailPageActivity;
import com.dalvonor.agrisolutionsapp.R;
import com.dalvonor.agrisolutionsapp.adapter.MyPurchasesAdapter;
import com.dalvonor.agrisolutionsapp.holder.MyPurchaseBaseHolder;
import com.dalvonor.agrisolutionsapp.holder.PurchasedItems;
import com.dalvonor.agrisolutionsapp.slider.BaseActivity;
import com.dalvonor.agrisolutionsapp.util.UtilValidate;
import com.dalvonor.agrisolutionsapp.webservice.AsyncTaskCallBack;
import com.obdetia.agrisolutionsapp.manager.DbManager;
import com.obdetia.agrisolutionsapp.manager.PurchasedItemsManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Holds three ListViews in one layout; exactly one is VISIBLE at a time, and the tab row decides
 * which.
 */
public class MyPurchasesPageFragment extends Fragment {
	private static final String TAG = MyPurchasesPageFragment.class.getName();
	/**
	 * Parent passed to onCreateView; initViews looks every view up through it rather than through
	 * view.
	 */
	private ViewGroup container;
	private View view;
	private ListView Alllist;
	private ListView Expiredlist;
	private ListView Availablelist;
	/**
	 * The three lists are created once and never reassigned. The callback clears and refills them,
	 * and each backs the adapter of its matching ListView, so a row position indexes straight into
	 * it.
	 */
	private List <PurchasedItems> purchaseListItemsAll= new ArrayList<PurchasedItems>();
	private List <PurchasedItems> purchasedListItemsExpired= new ArrayList<PurchasedItems>();
	private List <PurchasedItems> purchasedListItemsAvailable =new ArrayList<PurchasedItems>();
	private PurchaseItemCallBack purchaseItemCallBack;
	private MyPurchasesAdapter myPurchasesAdapterAll;
	private MyPurchasesAdapter myPurchasesAdapterAvailable;
	private MyPurchasesAdapter myPurchasesAdapterExpired;
	private LinearLayout taball;
	private LinearLayout tabexpired;
	private LinearLayout tabavailable;
	private TextView All_textview;
	private TextView expired_textview;
	private TextView used_textview;
	/**
	 * Platform API level, cached in onActivityCreated so the click listeners can pick the
	 * background setter without reading it again.
	 */
	private int sdk;
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		
	
		this.container = container;
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself after this method returns.
		view = inflater.inflate(
				R.layout.my_purchases_page, container, false);
	
		((BaseActivity) getActivity()).setHeadingText(R.string.my_purchases);
		return view;

	}
	@SuppressLint("NewApi") @Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// initViews searches container, which only holds the inflated layout once the framework
		// has attached it after onCreateView returns, so these lookups have to run here and not in
		// onCreateView.
		this.initViews();
		// Must run before the request below, otherwise a null callback would be handed to the
		// manager.
		this.initManager();
		// The purchases, requested for the session id held by DbManager, come back through
		// purchaseItemCallBack.onFinish; until that call fills them, the three ListViews have no
		// adapter and show nothing.
		PurchasedItemsManager.getInstance().getAllPurchasedItems(
				this.getActivity(), DbManager.getInstance().getUserSessionId(),
				this.purchaseItemCallBack);
		
		// Starts on the All tab: its list is shown, its tab gets the selected background and
		// action-bar text colour, and the other two tabs get plain backgrounds and white text.
		Alllist.setVisibility(View.VISIBLE);
		Expiredlist.setVisibility(View.GONE);
		Availablelist.setVisibility(View.GONE);
		sdk = android.os.Build.VERSION.SDK_INT;  
		// setBackground is only available from Jelly Bean on
		if(sdk < android.os.Build.VERSION_CODES.JELLY_BEAN)

		{
			taball.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_purchase_alltab_selection_background));
			All_textview.setTextColor(getResources().getColor(R.color.action_bar_background));
			tabexpired.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_purchase_expiredtab_background));
			expired_textview.setTextColor(getResources().getColor(R.color.white));
			tabavailable.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_purchase_usedtab_background));
			used_textview.setTextColor(getResources().getColor(R.color.white));
			
		}
		else {
			taball.setBackground(getResources().getDrawable(R.drawable.my_purchase_alltab_selection_background));
			All_textview.setTextColor(getResources().getColor(R.color.action_bar_background));
			tabexpired.setBackground(getResources().getDrawable(R.drawable.my_purchase_expiredtab_background));
			expired_textview.setTextColor(getResources().getColor(R.color.white));
			tabavailable.setBackground(getResources().getDrawable(R.drawable.my_purchase_usedtab_background));
			used_textview.setTextColor(getResources().getColor(R.color.white));
			
		}
		// Each tab listener follows one pattern: its own tab gets the selected drawable and
		// action_bar_background text, the other two get unselected drawables and white text, and
		// then only its own list is shown. Hidden lists use GONE, so they take no space in the
		// layout.
		taball.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(sdk < android.os.Build.VERSION_CODES.JELLY_BEAN)

				{
					taball.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_purchase_alltab_selection_background));
					All_textview.setTextColor(getResources().getColor(R.color.action_bar_background));
					tabexpired.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_purchase_expiredtab_background));
					expired_textview.setTextColor(getResources().getColor(R.color.white));
					tabavailable.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_purchase_usedtab_background));
					used_textview.setTextColor(getResources().getColor(R.color.white));
					
				}
				else {
					taball.setBackground(getResources().getDrawable(R.drawable.my_purchase_alltab_selection_background));
					All_textview.setTextColor(getResources().getColor(R.color.action_bar_background));
					tabexpired.setBackground(getResources().getDrawable(R.drawable.my_purchase_expiredtab_background));
					expired_textview.setTextColor(getResources().getColor(R.color.white));
					tabavailable.setBackground(getResources().getDrawable(R.drawable.my_purchase_usedtab_background));
					used_textview.setTextColor(getResources().getColor(R.color.white));
					
				}
				Alllist.setVisibility(View.VISIBLE);
				Expiredlist.setVisibility(View.GONE);
				Availablelist.setVisibility(View.GONE);
				
			}
		});
		tabexpired.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(sdk < android.os.Build.VERSION_CODES.JELLY_BEAN)

				{
					taball.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_purchase_alltab_background));
					All_textview.setTextColor(getResources().getColor(R.color.white));
					tabexpired.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_purchase_expiredtab_selection_background));
					expired_textview.setTextColor(getResources().getColor(R.color.action_bar_background));
					tabavailable.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_purchase_usedtab_background));
					used_textview.setTextColor(getResources().getColor(R.color.white));
					
				}
				else {
					taball.setBackground(getResources().getDrawable(R.drawable.my_purchase_alltab_background));
					All_textview.setTextColor(getResources().getColor(R.color.white));
					tabexpired.setBackground(getResources().getDrawable(R.drawable.my_purchase_expiredtab_selection_background));
					expired_textview.setTextColor(getResources().getColor(R.color.action_bar_background));
					tabavailable.setBackground(getResources().getDrawable(R.drawable.my_purchase_usedtab_background));
					used_textview.setTextColor(getResources().getColor(R.color.white));
					
				}
				Alllist.setVisibility(View.GONE);
				Expiredlist.setVisibility(View.VISIBLE);
				Availablelist.setVisibility(View.GONE);
				
			}
		});
		tabavailable.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(sdk < android.os.Build.VERSION_CODES.JELLY_BEAN)

				{
					taball.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_purchase_alltab_background));
					All_textview.setTextColor(getResources().getColor(R.color.white));
					tabexpired.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_purchase_expiredtab_background));
					expired_textview.setTextColor(getResources().getColor(R.color.white));
					tabavailable.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_purchase_usedtab_selection_background));
					used_textview.setTextColor(getResources().getColor(R.color.action_bar_background));
					
				}
				else {
					taball.setBackground(getResources().getDrawable(R.drawable.my_purchase_alltab_background));
					All_textview.setTextColor(getResources().getColor(R.color.white));
					tabexpired.setBackground(getResources().getDrawable(R.drawable.my_purchase_expiredtab_background));
					expired_textview.setTextColor(getResources().getColor(R.color.white));
					tabavailable.setBackground(getResources().getDrawable(R.drawable.my_purchase_usedtab_selection_background));
					used_textview.setTextColor(getResources().getColor(R.color.action_bar_background));
					
				}
				Alllist.setVisibility(View.GONE);
				Expiredlist.setVisibility(View.GONE);
				Availablelist.setVisibility(View.VISIBLE);
				
			}
		});
		
		// A row tap in any list builds a PurchasedItems copy from the item at that position in the
		// backing list and starts PurchasesDetailPageActivity with it as an extra.
		Alllist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent,
					final View view, final int position, final long id) {
				if (UtilValidate.isNotNull(MyPurchasesPageFragment.this.purchaseListItemsAll)) {
					
					// Only the eleven fields set below are carried over; anything else on the new
					// object keeps its default value.
					PurchasedItems purchasedItems = new PurchasedItems();
				
					purchasedItems.setProduct(MyPurchasesPageFragment.this.purchaseListItemsAll.get(position).getProduct());
					purchasedItems.setExpiry_date(MyPurchasesPageFragment.this.purchaseListItemsAll.get(position).getExpiry_date());
					purchasedItems.setItem_status(MyPurchasesPageFragment.this.purchaseListItemsAll.get(position).getItem_status());
					purchasedItems.setQuantity(MyPurchasesPageFragment.this.purchaseListItemsAll.get(position).getQuantity());
					purchasedItems.setSecurity_code(MyPurchasesPageFragment.this.purchaseListItemsAll.get(position).getSecurity_code());
					purchasedItems.setTotal_price(MyPurchasesPageFragment.this.purchaseListItemsAll.get(position).getTotal_price());
					purchasedItems.setTransaction_id(MyPurchasesPageFragment.this.purchaseListItemsAll.get(position).getTransaction_id());
					
					purchasedItems.setVoucher_code(MyPurchasesPageFragment.this.purchaseListItemsAll.get(position).getVoucher_code());
					purchasedItems.setVoucher_purchase_date(MyPurchasesPageFragment.this.purchaseListItemsAll.get(position).getVoucher_purchase_date());
					purchasedItems.setIs_redeemed(MyPurchasesPageFragment.this.purchaseListItemsAll.get(position).getIs_redeemed());
					
					purchasedItems.setIs_expired(MyPurchasesPageFragment.this.purchaseListItemsAll.get(position).getIs_expired());
					
					Intent intent = new Intent(MyPurchasesPageFragment.this.getActivity(),
							PurchasesDetailPageActivity.class);
					// The key string is what the receiving activity must use to read the item
					// back, so renaming it here means renaming it where the extra is read.
					intent.putExtra("purchaseitemserializable",  purchasedItems);
					startActivity(intent);

				}
			}
		});
// Same copy as for the All list, but indexing purchasedListItemsExpired, the list behind
// Expiredlist's adapter.
Expiredlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent,
					final View view, final int position, final long id) {
				if (UtilValidate.isNotNull(MyPurchasesPageFragment.this.purchasedListItemsExpired)) {
					
					PurchasedItems purchasedItems = new PurchasedItems();
				
					purchasedItems.setProduct(MyPurchasesPageFragment.this.purchasedListItemsExpired.get(position).getProduct());
					purchasedItems.setExpiry_date(MyPurchasesPageFragment.this.purchasedListItemsExpired.get(position).getExpiry_date());
					purchasedItems.setItem_status(MyPurchasesPageFragment.this.purchasedListItemsExpired.get(position).getItem_status());
					purchasedItems.setQuantity(MyPurchasesPageFragment.this.purchasedListItemsExpired.get(position).getQuantity());
					purchasedItems.setSecurity_code(MyPurchasesPageFragment.this.purchasedListItemsExpired.get(position).getSecurity_code());
					purchasedItems.setTotal_price(MyPurchasesPageFragment.this.purchasedListItemsExpired.get(position).getTotal_price());
					purchasedItems.setTransaction_id(MyPurchasesPageFragment.this.purchasedListItemsExpired.get(position).getTransaction_id());
					
					purchasedItems.setVoucher_code(MyPurchasesPageFragment.this.purchasedListItemsExpired.get(position).getVoucher_code());
					purchasedItems.setVoucher_purchase_date(MyPurchasesPageFragment.this.purchasedListItemsExpired.get(position).getVoucher_purchase_date());
					purchasedItems.setIs_redeemed(MyPurchasesPageFragment.this.purchasedListItemsExpired.get(position).getIs_redeemed());
					
					purchasedItems.setIs_expired(MyPurchasesPageFragment.this.purchasedListItemsExpired.get(position).getIs_expired());
					
					Intent intent = new Intent(MyPurchasesPageFragment.this.getActivity(),
							PurchasesDetailPageActivity.class);
					intent.putExtra("purchaseitemserializable",  purchasedItems);
					startActivity(intent);

				}
			}
		});

// Same copy again, from purchasedListItemsAvailable; this ListView has the id usedlist in the
// layout but holds items that are neither redeemed nor expired.
Availablelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	@Override
	public void onItemClick(final AdapterView<?> parent,
			final View view, final int position, final long id) {
		if (UtilValidate.isNotNull(MyPurchasesPageFragment.this.purchasedListItemsAvailable)) {
			
			PurchasedItems purchasedItems = new PurchasedItems();
		
			purchasedItems.setProduct(MyPurchasesPageFragment.this.purchasedListItemsAvailable.get(position).getProduct());
			purchasedItems.setExpiry_date(MyPurchasesPageFragment.this.purchasedListItemsAvailable.get(position).getExpiry_date());
			purchasedItems.setItem_status(MyPurchasesPageFragment.this.purchasedListItemsAvailable.get(position).getItem_status());
			purchasedItems.setQuantity(MyPurchasesPageFragment.this.purchasedListItemsAvailable.get(position).getQuantity());
			purchasedItems.setSecurity_code(MyPurchasesPageFragment.this.purchasedListItemsAvailable.get(position).getSecurity_code());
			purchasedItems.setTotal_price(MyPurchasesPageFragment.this.purchasedListItemsAvailable.get(position).getTotal_price());
			purchasedItems.setTransaction_id(MyPurchasesPageFragment.this.purchasedListItemsAvailable.get(position).getTransaction_id());
			
			purchasedItems.setVoucher_code(MyPurchasesPageFragment.this.purchasedListItemsAvailable.get(position).getVoucher_code());
			purchasedItems.setVoucher_purchase_date(MyPurchasesPageFragment.this.purchasedListItemsAvailable.get(position).getVoucher_purchase_date());
			purchasedItems.setIs_redeemed(MyPurchasesPageFragment.this.purchasedListItemsAvailable.get(position).getIs_redeemed());
			
			purchasedItems.setIs_expired(MyPurchasesPageFragment.this.purchasedListItemsAvailable.get(position).getIs_expired());
			
			Intent intent = new Intent(MyPurchasesPageFragment.this.getActivity(),
					PurchasesDetailPageActivity.class);
			intent.putExtra("purchaseitemserializable",  purchasedItems);
			startActivity(intent);

		}
	}
});

	}
	
	
	/**
	 * Creates the callback handed to the purchases request, one new instance per
	 * onActivityCreated.
	 */
	private void initManager() {
		this.purchaseItemCallBack = new PurchaseItemCallBack();
	}

	/**
	 * Each cast assumes the id maps to that widget type in the attached hierarchy; a type mismatch
	 * throws ClassCastException, and an id that is not found leaves the field null.
	 */
	private void initViews() {
		this.Alllist = (ListView) this.container.findViewById(R.id.alllist);
		this.Expiredlist = (ListView) this.container.findViewById(R.id.expiredlist);
		this.Availablelist = (ListView) this.container.findViewById(R.id.usedlist);
		this.taball = (LinearLayout) this.container.findViewById(R.id.All_tab);
		this.tabexpired = (LinearLayout) this.container.findViewById(R.id.expired_tab);
		this.tabavailable = (LinearLayout) this.container.findViewById(R.id.used_tab);
		this.All_textview =  (TextView) this.container.findViewById(R.id.All_textview);
		this.expired_textview =  (TextView) this.container.findViewById(R.id.expired_textview);
		this.used_textview =  (TextView) this.container.findViewById(R.id.used_textview);
	}







/**
 * An inner, non-static class, so onFinish can reach the fragment's lists, ListViews and
 * getActivity(). Of its three onFinish overloads, only the one taking an int and an Object does
 * any work; the other two have empty bodies.
 */
public class PurchaseItemCallBack implements AsyncTaskCallBack {

	@Override
	public void onFinish(int responseCode, Object result,
			boolean isPaginationStarted) {

	}

	@Override
	public void onFinish(int responseCode, String result) {

	}

	@Override
	public void onFinish(int responseCode, final Object result) {
		// responseCode is never examined. Only a non-null result is processed; a null one leaves
		// the lists and adapters as they were.
		if (UtilValidate.isNotNull(result)) {
			// Clearing first keeps a repeated callback from appending the same purchases twice. If
			// the response then holds no purchases, the lists stay empty and no adapter is built
			// or notified.
			purchaseListItemsAll.clear();
			purchasedListItemsAvailable.clear();
			purchasedListItemsExpired.clear();
			// Throws ClassCastException if the result is any other type.
			final MyPurchaseBaseHolder myPurchaseBaseHolder = (MyPurchaseBaseHolder) result;
			if (UtilValidate.isNotNull(myPurchaseBaseHolder.getData())
					&& UtilValidate.isNotNull(myPurchaseBaseHolder.getData()
							.getPurchases())
					&& UtilValidate.isNotEmpty(myPurchaseBaseHolder.getData()
							.getPurchases())) {
				// First pass: every purchase goes into the All list, including redeemed and
				// expired ones.
				for (final PurchasedItems purchasedItems : myPurchaseBaseHolder
						.getData().getPurchases()) {

					purchaseListItemsAll.add(purchasedItems);

				}Collections.sort(purchaseListItemsAll, new Comparator<PurchasedItems>() {

	                @Override
	                public int compare(final PurchasedItems lhs, PurchasedItems rhs) {
	                		// Logs on every comparison, so sorting n items writes roughly n log n
	                		// log lines.
	                		Log.i(TAG,"SORTING ALL LIST");
	            				// Sorts newest expiry first; a row whose expiry string fails to
	            				// parse sorts to the end.
	            				return stringToDateDesc(lhs.getExpiry_date(),rhs.getExpiry_date());
	                        }
	            
	        });
				
				for (final PurchasedItems purchasedItems : myPurchaseBaseHolder
						.getData().getPurchases()) {
					
					// Available means both flags differ from 1. For example, redeemed 0 with
					// expired 0 is kept, while redeemed 1 is left out whatever expired holds. Any
					// value other than 1, such as 2, counts as false here.
					if(purchasedItems.getIs_redeemed()!= 1 && purchasedItems.getIs_expired() != 1){
						purchasedListItemsAvailable.add(purchasedItems);
					}
					
				}Collections.sort(purchasedListItemsAvailable, new Comparator<PurchasedItems>() {

	                @Override
	                public int compare(final PurchasedItems lhs, PurchasedItems rhs) {
	                		// Same comparator as for the All list; the log text also says ALL
	                		// here.
	                		Log.i(TAG,"SORTING ALL LIST");
	            				return stringToDateDesc(lhs.getExpiry_date(),rhs.getExpiry_date());
	                        }
	            
	        });
				
		for (final PurchasedItems purchasedItems : myPurchaseBaseHolder
					.getData().getPurchases()) {
						
						
						// Expired means not redeemed and expired equal to 1, so redeemed 0 with
						// expired 1 lands here as well as in All. Redeemed 1 lands only in All, so
						// redeemed purchases have no tab of their own.
						if(purchasedItems.getIs_redeemed()!= 1 && purchasedItems.getIs_expired() == 1)
						{
							purchasedListItemsExpired.add(purchasedItems);
						}
					}Collections.sort(purchasedListItemsExpired, new Comparator<PurchasedItems>() {

	                @Override
	                public int compare(final PurchasedItems lhs, PurchasedItems rhs) {
	                		Log.i(TAG,"SORTING ALL LIST");
	            				return stringToDateDesc(lhs.getExpiry_date(),rhs.getExpiry_date());
	                        }
	            
	        });
				
				
				// Each callback builds new adapters over the freshly sorted lists and replaces
				// whatever adapter each ListView had, with getActivity() as the context.
				myPurchasesAdapterAll = new MyPurchasesAdapter(getActivity(),purchaseListItemsAll);
				Alllist.setAdapter(myPurchasesAdapterAll);
				myPurchasesAdapterAll.notifyDataSetChanged();
				
				
				myPurchasesAdapterAvailable= new MyPurchasesAdapter(getActivity(),purchasedListItemsAvailable);
				Availablelist.setAdapter(myPurchasesAdapterAvailable);
				myPurchasesAdapterAvailable.notifyDataSetChanged();
				
				
				myPurchasesAdapterExpired= new MyPurchasesAdapter(getActivity(),purchasedListItemsExpired);
				Expiredlist.setAdapter(myPurchasesAdapterExpired);
				myPurchasesAdapterExpired.notifyDataSetChanged();

				

				

			}
		}
	}
}
/**
 * Comparator helper that gives newest-first order: it parses both strings with the pattern
 * yyyy-MM-dd HH:mm:ss and returns date2.compareTo(date1), reversing the natural order. If source1
 * is earlier than source2, the result is positive, so lhs sorts after rhs. Equal moments give 0,
 * and Collections.sort is stable, so such rows keep the order they arrived in.
 */
public int stringToDateDesc(String source1 ,String source2)
{
	
	// These starting values only survive when parsing fails; a successful parse replaces them.
	Date convertedDate1 = new Date(0);
	Date convertedDate2 = new Date(0);
	// A fresh formatter is built on each call. It uses the default time zone and lenient parsing,
	// so out-of-range fields roll over instead of failing, and any text after the seconds is
	// ignored. Both strings go through the same zone, so their relative order is unaffected.
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    try {
    	convertedDate1 = dateFormat.parse(source1);
    } catch (Exception e) {
       
       // A missing or unreadable date is only logged and counts as the oldest one.
       Log.e(TAG, "Date Format conversion ERROR!!! "+e);
    } 
    try {
    	// A null source2 makes parse throw as well, and this catch turns that into the epoch-zero
    	// fallback.
    	convertedDate2 = dateFormat.parse(source2);
    } catch (Exception e) {
       Log.e(TAG, "Date Format conversion ERROR!!! "+e);
    } 
    return convertedDate2.compareTo(convertedDate1);
}
/**
 * Uses the same parsing and fallbacks as stringToDateDesc but returns date1.compareTo(date2),
 * giving oldest-first order.
 */
public int stringToDateAsc(String source1 ,String source2)
{
	
	Date convertedDate1 = new Date(0);
	Date convertedDate2 = new Date(0);
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    try {
    	convertedDate1 = dateFormat.parse(source1);
    } catch (Exception e) {
       
       Log.e(TAG, "Date Format conversion ERROR!!! "+e);
    } 
    try {
    	convertedDate2 = dateFormat.parse(source2);
    } catch (Exception e) {
       Log.e(TAG, "Date Format conversion ERROR!!! "+e);
    } 
    // Because unparseable strings map to epoch zero, they sort first in this ascending order, the
    // opposite of the descending helper.
    return convertedDate1.compareTo(convertedDate2);
}}
