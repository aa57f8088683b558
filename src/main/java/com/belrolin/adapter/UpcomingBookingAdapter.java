/*
 * Shows a list of upcoming ride bookings, one row per ride, and sends taps on a row's controls
 * back to a host through a listener. onCreateViewHolder inflates the row layout, and
 * DataObjectHolder looks up every child view once. onBindViewHolder then fills those views from
 * the Result at the holder's position and sets each conditional block's visibility. It also
 * attaches click handlers that pass the ride, or its job id and QR link, to OnItemClickListener.
 * The list and the listener come from the constructor and are shared by all rows.
 */
package com.belrolin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belrolin.R;
import com.belrolin.constant.ApiKeyConstant;
import com.belrolin.model.rides.Result;
import com.belrolin.util.Util;

import java.util.List;

public class UpcomingBookingAdapter extends
		RecyclerView.Adapter<UpcomingBookingAdapter.DataObjectHolder>
		implements ApiKeyConstant {

	private Context mContext;
	/**
	 * Kept by reference, not copied, so later changes to the caller's list are what getItemCount
	 * and binding see.
	 */
	private List<Result> list;
	/**
	 * Called directly from click handlers with no null check, so it must be non-null before any
	 * row is tapped.
	 */
	private OnItemClickListener mListener;

	public UpcomingBookingAdapter( Context context, List<Result> list, OnItemClickListener listener) {
		this.list = list;
		this.mContext = context;
		this.mListener = listener;
	}

	/**
	 * Holds references to one row's views so that rebinding a recycled row does not search the
	 * view tree again.
	 */
	public class DataObjectHolder extends RecyclerView.ViewHolder {

		private TextView tvTime;
		private TextView tvScanQR;
		private TextView tvID;
		private TextView tvFrom;
		private TextView tvTo;
		private TextView tvProfile;
		private TextView tvService, tvAgreement, tvPassenger, tvPassengerPhone;
		private Button btCancel;
		private TextView tvPaymentType;
		private Button btnPayViaCreditCard;
		private Button btnChangeMethod;
		private TextView tvPriceType;
		private TextView tvPrice;

		private LinearLayout llDriverDetails;
		private TextView tvStatus;
		private TextView tvDriverName;
		private TextView tvTaxiNumber;
		private TextView tvPhone;
		private ImageView ivDriver;
		private TextView tvPaymentTypeProfile;
		private RelativeLayout rlboarding;
		private TextView tvBoardingClickable;

		private LinearLayout llPrice, llRoundTripWithWait;

		public DataObjectHolder(View itemView) {
			super(itemView);

			tvTime = itemView.findViewById(R.id.tvTime);
			tvScanQR = itemView.findViewById(R.id.tvScanQR);
			tvID = itemView.findViewById(R.id.tvID);
			tvFrom = itemView.findViewById(R.id.tvFrom);
			tvTo = itemView.findViewById(R.id.tvTo);
			tvProfile = itemView.findViewById(R.id.tvProfile);
			tvPaymentType = itemView.findViewById(R.id.tvPaymentType);
			tvPriceType = itemView.findViewById(R.id.tvPriceType);
			tvPrice = itemView.findViewById(R.id.tvPrice);
			tvStatus = itemView.findViewById(R.id.tvStatus);
			tvDriverName = itemView.findViewById(R.id.tvDriverName);
			tvTaxiNumber = itemView.findViewById(R.id.tvTaxiNumber);
			tvService = itemView.findViewById(R.id.tvService);
			tvAgreement = itemView.findViewById(R.id.tvAgreement);
			tvPassenger = itemView.findViewById(R.id.tvPassenger);
			tvPassengerPhone = itemView.findViewById(R.id.tvPassengerPhone);
			tvPhone = itemView.findViewById(R.id.tvPhone);
			tvPaymentTypeProfile = itemView.findViewById(R.id.tvPaymentTypeProfile);
			rlboarding = itemView.findViewById(R.id.upcoming_rl_boarding);
			tvBoardingClickable = itemView.findViewById(R.id.upcoming_tv_boarding_clickable);

			btCancel = itemView.findViewById(R.id.btCancel);
			btnChangeMethod = itemView.findViewById(R.id.item_booking_btn_change);
			btnPayViaCreditCard = itemView.findViewById(R.id.btnPayViaCreditCard);
			llDriverDetails = itemView.findViewById(R.id.llDriverDetails);

			llPrice = itemView.findViewById(R.id.llPrice);
			llRoundTripWithWait = itemView.findViewById(R.id.llRoundTripWithWait);
			ivDriver = itemView.findViewById(R.id.ivDriver);
		}

	}

	/**
	 * Passing parent with attachToRoot false lets the row take its layout params from the
	 * RecyclerView without being added to it; RecyclerView attaches the row itself.
	 */
	@Override
	public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.row_scheduled_rides, parent, false);
		return new DataObjectHolder(view);
	}

	/**
	 * Any exception in the body is printed and binding stops at that point. The row's later views
	 * then keep whatever an earlier bind of the same recycled holder left in them.
	 */
	@Override
	public void onBindViewHolder(final DataObjectHolder holder, int pos) {

		try {
			final int position = holder.getAdapterPosition();
			final Result ride = list.get(position);
			holder.tvTime.setText(ride.getDateForUI());
			// Shown only when both flags are 1; for example, a round trip with a wait flag of 0
			// hides it. Both branches set visibility because holders are reused across rides.
			if (ride.getIsRoundTrip() == 1&&ride.getIsWaitTimeIncluded()==1) {
				holder.llRoundTripWithWait.setVisibility(View.VISIBLE);
			} else {
				holder.llRoundTripWithWait.setVisibility(View.GONE);
			}
			holder.tvID.setText("#" + ride.getJobId());
			holder.tvFrom.setText(ride.getJobPickupAddress());
			holder.tvTo.setText(ride.getJobAddress());
			// Only 0 and 1 set a label; any other value leaves the text from the ride this holder
			// showed before.
			if (ride.getCreatorProfile() == 0) {
				holder.tvProfile.setText(mContext.getString(R.string.string_personal));
				
			}else if (ride.getCreatorProfile() == 1) {
				holder.tvProfile.setText(mContext.getString(R.string.string_business));
				
			}
			
			
			// With a zero fare the price block is removed and the payment method is shown.
			// Otherwise the method text goes INVISIBLE, which hides it but keeps its space in the
			// layout.
			if (ride.getFareToCustomer() == 0) {
				holder.llPrice.setVisibility(View.GONE);
				holder.tvPaymentTypeProfile.setVisibility(View.VISIBLE);
				holder.tvPaymentTypeProfile.setText(ride.getPaymentMethod());
			} else {
				holder.llPrice.setVisibility(View.VISIBLE);
				holder.tvPaymentTypeProfile.setVisibility(View.INVISIBLE);
				
				
				if(ride.getPaymentFlowType() ==1){
					// A null card name shows only the last digits; an empty one throws at
					// substring and lands in the catch.
					if (ride.getCard_name()!= null) {
						
						String cardName=null;
						// The check is case-sensitive, so "Master" keeps its own text. Example:
						// name "visa" with digits "4242" becomes "Visa ••••4242", a space before
						// the dots and none after them.
						if(ride.getCard_name().contains("master")){
							cardName="mastercard";
						}else {
							cardName=ride.getCard_name();
						}
						
						holder.tvPaymentType.setText(String.format("%s %s%s", cardName.substring(0, 1).toUpperCase() + cardName.substring(1),"••••", ride.getCard_last_digits()));
					}else {
						holder.tvPaymentType.setText(ride.getCard_last_digits());
					}
				}else {
						holder.tvPaymentType.setText(ride.getPaymentMethod());
					
				}
				
				// Only route type 0 gets the estimated label; every other value gets the fixed
				// label.
				if(ride.getRouteType()==0){
					holder.tvPriceType.setText(mContext.getString(R.string.estimated_price_with_colon));
				}else {
					holder.tvPriceType.setText(mContext.getString(R.string.fixed_price_with_colon));
				}
				
				// The cast drops the fraction before formatting, so a cost of 12500.9 is passed as
				// 12500.
				holder.tvPrice.setText(mContext.getString(R.string.string_chilean_peso)
						+ Util.thousandFormatter((int) ride
								.getEstimatedPaymentCost()));
			}

			// Concatenating with "" turns a null field into the visible text "null" instead of
			// throwing.
			holder.tvAgreement.setText(""+ride.getContract_name());
			holder.tvService.setText(""+ride.getService_name());
			holder.tvPassenger.setText(""+ride.getPassenger_name());
			holder.tvPassengerPhone.setText(""+ride.getPassenger_phone());
			holder.tvStatus.setText(ride.getMessage());
			// A flag of 0 hides the driver block; any other value fills it in.
			if (ride.getFleetFlag() == 0) {
				holder.llDriverDetails.setVisibility(View.GONE);
				
			} else {
				holder.llDriverDetails.setVisibility(View.VISIBLE);
				holder.tvDriverName.setText(ride.getFirstName() + " " + ride.getLastName());
				holder.tvTaxiNumber.setText(ride.getCurrentCarDetails());
				holder.tvPhone.setText(""+ride.getDriver_phone());
				String imgUrl = ride.getFleetImage();
				// Loading a placeholder when there is no URL also replaces the previous driver's
				// photo in a recycled row.
				if (imgUrl != null) {
					Glide.with(mContext).load(imgUrl).centerCrop().into(holder.ivDriver);
				} else {
					Glide.with(mContext).load(R.drawable.ic_user).into(holder.ivDriver);
				}
			}

			// Listeners are set again on every bind, so each one captures the ride now bound to
			// this holder and not the one it showed before.
			holder.btCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mListener.onCancelClick(ride);

				}
			});
			// Status 1 hides the change-method button; every other status shows it.
			if (ride.getPayment_status() == 1){
				holder.btnChangeMethod.setVisibility(View.GONE);
			}else{
				holder.btnChangeMethod.setVisibility(View.VISIBLE);
			}

			holder.tvBoardingClickable.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.showBoardingLink();
				}
			});

			holder.btnChangeMethod.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mListener.showPaymentMethodDialog(ride);
				}
			});
			
			
	//show que QR
			if ((ride.getPayment_status() == 1||ride.getPayment_status() == 2)&&ride.getTypeOfTrip().equals("Z")&&ride.getDiscardFromGroup()==1) {
				// Reached only for status 1 or 2, trip type exactly "Z" and discard flag 1. For
				// example, status 2 with type "Z" and discard 0 hides the QR link.
				holder.tvScanQR.setVisibility(View.VISIBLE);
			} else {
				holder.tvScanQR.setVisibility(View.GONE);
			}

			// A null trip type makes equals throw in the QR check above, so this line and the QR
			// listener are skipped for that row.
			if(ride.getTypeOfTrip().equals("Z")){
				holder.rlboarding.setVisibility(View.VISIBLE);
			} else{
				holder.rlboarding.setVisibility(View.GONE);
			}
			
			// Set whether or not the QR link is visible; the handler passes the ride's job id and
			// QR link strings.
			holder.tvScanQR.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mListener.showQRCodePopup(ride.getJobId(),ride.getQr_link());
				}
			});
			

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	/**
	 * Implemented by the host screen. Each method is called from one row control: the cancel
	 * button, the QR link, the boarding link or the change-method button.
	 */
	public interface OnItemClickListener {
		void onCancelClick(Result ride);
		void showQRCodePopup(String jobId, String qrLink);

		/**
		 * Takes no arguments, so the host is not told which ride's boarding link was tapped.
		 */
		void showBoardingLink();

		void showPaymentMethodDialog(Result ride);
	}

}
