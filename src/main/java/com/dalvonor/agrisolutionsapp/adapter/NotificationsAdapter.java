/*
 * Fills a notifications list with one row per NotificationObject, choosing the row layout from the
 * notification type: "1" shows a promoted product and "2" shows a voucher. getView looks up the
 * notification by position, inflates the matching layout, binds its texts through a holder object,
 * and hands image URLs to Picasso for loading into the row's ImageView. Timestamps arrive as
 * yyyy-MM-dd HH:mm:ss text and are reformatted by the two date helpers before display. The adapter
 * reads the list it was given on each call, so getCount and getView follow that list's current
 * contents.
 */
package com.dalvonor.agrisolutionsapp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvonor.agrisolutionsapp.NotificationsActivity;
import com.dalvonor.agrisolutionsapp.R;
import com.dalvonor.agrisolutionsapp.holder.NotificationObject;
import com.dalvonor.agrisolutionsapp.util.UtilValidate;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotificationsAdapter extends BaseAdapter{

	private static final String TAG = NotificationsAdapter.class.getName();
	
	/**
	 * Serves as the Context for the inflater, for Picasso and for the blank View returned for rows
	 * of other types.
	 */
	private NotificationsActivity 	activity 				= null;
	/**
	 * The caller's list, kept by reference; its size is the row count and each position indexes it
	 * directly.
	 */
	List<NotificationObject>       notificationList     ;
	LayoutInflater        layoutInflater;

	private String type;

	/**
	 * Field bag for a voucher row's views; a new one is filled in each getView call and it is not
	 * stored on the view as a tag.
	 */
	public class VoucherHolder   {
		ImageView image;
		TextView heading,expiry_date,purchase_date;
	}

	/**
	 * Same role as VoucherHolder, for a promoted-product row.
	 */
	public class PromotProductHolder  {
		ImageView promotproductimage;
		TextView promotproductheading,promotproductdescription, promotproductexpiry_date;


	}

	/**
	 * The inflater is fetched from the activity once here so every getView call reuses it.
	 */
	public NotificationsAdapter(NotificationsActivity activity,List<NotificationObject> list) {
		this.activity = activity;
		this.notificationList = list;
		layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		// Row count equals the list size; an empty list shows no rows.
		return notificationList.size();
	}

	

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers cannot obtain the notification through
        // getItem.
        return null;
    }



    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }



    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows of type "1" or "2" always get a freshly inflated layout, so convertView is never
		// reused for them. Any other type, or a null notification or type, gets an empty row.
		View view = new View(activity);
		NotificationObject notification = notificationList.get(position);
        Log.e(TAG,"<<<<<<<<<<first<<<<<<<<<notification.getNotification_type()>>>>>>>>>>>>>>>>>"+notification.getNotification_type());
        NotificationsAdapter.VoucherHolder holder = new NotificationsAdapter.VoucherHolder();
        NotificationsAdapter.PromotProductHolder promotProductHolder  = new NotificationsAdapter.PromotProductHolder();
        if(UtilValidate.isNotNull(notification) && UtilValidate.isNotNull(notification.getNotification_type())){
            Log.e(TAG,"<<<<<<<<<<<<<<<<<<<notification.getNotification_type()>>>>>>>>>>>>>>>>>"+notification.getNotification_type());
            // Type matching ignores case, though the values are digits; the two checks are
            // separate ifs, and since a type cannot equal both, at most one layout is inflated per
            // row.
            if(notification.getNotification_type().equalsIgnoreCase("1")){
                view = layoutInflater.inflate(R.layout.notifications_list_item_page_product,null);
                promotProductHolder.promotproductimage =(ImageView) view.findViewById(R.id.notifications_item_product_image);
                promotProductHolder.promotproductheading = (TextView) view.findViewById(R.id.notifications_item_product_name);
				promotProductHolder.promotproductdescription = (TextView) view.findViewById(R.id.notifications_item_product_description);
				promotProductHolder.promotproductexpiry_date = (TextView) view.findViewById(R.id.notifications_item_expiry_date);



                Log.e(TAG,"<<<<<<<<<<<<<<<<<<<<robin>>>>>>>>>>>>>>"+notificationList.get(position).getNotification_product());
                // The product image loads only when UtilValidate reports both the product and its
                // list image URL present; otherwise the ImageView keeps what the inflated layout
                // supplies.
                if(UtilValidate.isNotNull(notificationList.get(position).getNotification_product()) && UtilValidate.isNotNull(notificationList.get(position).getNotification_product().getList_image_url()) && UtilValidate.isNotEmpty(notificationList.get(position).getNotification_product().getList_image_url())){
                    Picasso.with(activity).load(notificationList.get(position).getNotification_product().getList_image_url()).into(promotProductHolder.promotproductimage);
                }

                // Without a product the row keeps its empty layout texts.
                if(UtilValidate.isNotNull(notification.getNotification_product())){
					promotProductHolder.promotproductheading.setText(notification.getNotification_product().getProduct_title());
	                promotProductHolder.promotproductdescription.setText(notification.getNotification_product().getProduct_description());


	                if(UtilValidate.isNotNull(notification.getNotification_product().getExpiry_date())){

						// Product expiry goes through the purchase-date helper, so it shows the
						// full month name rather than the abbreviated one used for voucher expiry.
						promotProductHolder.promotproductexpiry_date.setText(dateConversionPurchaseDate(notification.getNotification_product().getExpiry_date()));
	                }
                }



            }
            if(notification.getNotification_type().equalsIgnoreCase("2")){
                view = layoutInflater.inflate(R.layout.notifications_list_item_page_voucher,null);
                holder.image = (ImageView) view.findViewById(R.id.notifications_item_voucher_image);
                holder.heading = (TextView) view.findViewById(R.id.notifications_item_voucher_name);
				holder.expiry_date = (TextView) view.findViewById(R.id.notifications_item_voucher_expire_date);
				holder.purchase_date = (TextView) view.findViewById(R.id.notifications_item_voucher_purchase_date);


				// The voucher image comes from the list image URL of the product attached to the
				// voucher, loaded only when the voucher and that URL are reported present.
				if(UtilValidate.isNotNull(notificationList.get(position).getNotification_voucher()) && UtilValidate.isNotNull(notificationList.get(position).getNotification_voucher().getProduct().getList_image_url()) && UtilValidate.isNotEmpty(notificationList.get(position).getNotification_voucher().getProduct().getList_image_url())){

					Picasso.with(activity).load(notificationList.get(position).getNotification_voucher().getProduct().getList_image_url()).into(holder.image);
				}

				// Without a voucher the row keeps its empty layout texts. The expiry and purchase
				// dates are both set only when the expiry date is present.
				if(UtilValidate.isNotNull(notification.getNotification_voucher())){
					if(UtilValidate.isNotNull(notification.getNotification_voucher().getExpiry_date())){

					// Expiry uses the short month format and purchase the full month format; see
					// the two helpers below.
					holder.expiry_date.setText(dateConversionExpiredDate(notification.getNotification_voucher().getExpiry_date()));
						holder.purchase_date.setText(dateConversionPurchaseDate(notification.getNotification_voucher().getVoucher_purchase_date()));
					}
	                // The heading is the title of the product attached to the voucher.
	                holder.heading.setText(notification.getNotification_voucher().getProduct().getProduct_title());
				}
            }
        }

		return view;
	}

    /**
     * Reformats a yyyy-MM-dd HH:mm:ss string to day, abbreviated month name and four-digit year
     * (dd MMM yyyy), with month names following the default locale. New formatters are made on
     * each call, so no formatter is shared between rows.
     */
    public String dateConversionExpiredDate(String expiredDate) {
        SimpleDateFormat input_expiry_date = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
        SimpleDateFormat output_exipry_date = new SimpleDateFormat( "dd MMM yyyy" );     
        String dateString = null;
        try {
            // parse reads from the start of the text and need not consume all of it, so text after
            // the seconds is ignored; text that does not match the pattern raises ParseException.
            Date date = input_expiry_date.parse( expiredDate );
            dateString = output_exipry_date.format( date );
        } 
        catch( ParseException pe ) {
            // On a parse failure the error is logged and null is returned to the caller.
            Log.e( TAG, "Date conversion ERROR!!!! in dateConversionExpiredDate()" );
        } 
        return dateString;
    }
    
    /**
     * Same conversion as dateConversionExpiredDate but with the full month name (dd MMMM yyyy);
     * getView uses it for product expiry and voucher purchase dates.
     */
    public String dateConversionPurchaseDate(String purchaseDate) {
        SimpleDateFormat input_expiry_date = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
        SimpleDateFormat output_exipry_date = new SimpleDateFormat( "dd MMMM yyyy" );     
        String dateString = null;
        try {
            Date date = input_expiry_date.parse( purchaseDate );
            dateString = output_exipry_date.format( date );
        } 
        catch( ParseException pe ) {
            Log.e( TAG, "Date conversion ERROR!!!! dateConversionPurchaseDate()" );
        }
        // Null here means the text could not be parsed, as in the expiry helper.
        return dateString;
    }




	
}
