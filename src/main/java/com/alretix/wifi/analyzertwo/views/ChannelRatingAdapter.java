package com.alretix.wifi.analyzertwo.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alretix.wifi.analyzertwo.ChannelRating;
import com.alretix.wifi.analyzertwo.IdRes;
import com.alretix.wifi.analyzertwo.LayoutIds;
import com.alretix.wifi.analyzertwo.MyRatingBar;

import java.util.Arrays;

/**
 * Lists only the ratings whose channel appears in the fragment's selectedChannels, keeping the
 * order of fragment.ratings.
 */
class ChannelRatingAdapter extends BaseAdapter{
	final ChannelRatingFragment fragment;
	ChannelRatingAdapter(ChannelRatingFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public int getCount() {
		// With no channel selection the list is empty rather than failing. Only selected channels
		// that have a rating are counted, as getView lists them.
		if(fragment.selectedChannels == null) return 0;
		int count = 0;
		for(ChannelRating chnl: fragment.ratings){
			if(Arrays.binarySearch(fragment.selectedChannels, chnl.channel) >= 0) count++;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any recycled view that is not a LinearLayout is replaced by a fresh inflation of the
		// item layout.
		if(convertView == null || !(convertView instanceof LinearLayout)){
			convertView = View.inflate(fragment.host.getContext(), LayoutIds.channel_rating_item, null);
		}
		
		TextView chText = (TextView) convertView.findViewById(IdRes.ChannelRatingItem_ChannelNoTextView);
		MyRatingBar ratingBar = (MyRatingBar) convertView.findViewById(IdRes.ChannelRatingItem_RatingBar);
		TextView freText = (TextView) convertView.findViewById(IdRes.ChannelRatingItem_FrequencyTextView);
		
		int myIndex = -1;
		ChannelRating channelInfo = null;
		// Finds the position-th rating whose channel is selected. Arrays.binarySearch requires
		// selectedChannels to be sorted ascending, or matches can be missed.
		for(ChannelRating chnl: fragment.ratings){
			if(Arrays.binarySearch(fragment.selectedChannels, chnl.channel) >= 0){
				if(position == ++myIndex){
					channelInfo = chnl;
					break;
				}
			}
		}
		// getCount counts the same matches, so a position is left unmatched only if the ratings
		// changed in between; the message lists both arrays to show the mismatch.
		if(channelInfo == null){
			String errMsg = String.format("Available Ch: %s Ratings: %s", Arrays.toString(fragment.selectedChannels),
					Arrays.toString(fragment.ratings));
			NullPointerException nullExcept = new NullPointerException(errMsg);
			throw nullExcept;
		}

		chText.setText(String.valueOf(channelInfo.channel));
		ratingBar.setRating(ChannelRatingFragment.toRating(channelInfo.rating));
		// The frequency view is optional and may be absent from the item layout.
		if(freText != null){
			freText.setText(String.format("(%d MHz)", channelInfo.frequency));
		}
		
		return convertView;
	}
}
