/*
 * Builds a multiple-choice list of channel labels such as "6 (2437 MHz)", ticks the ones found in
 * the stored comma list, and on OK writes the ticked channel numbers back as a comma list. The
 * channel table is picked once in the constructor from the preference key. The same index i
 * addresses both the table and the list rows, so the two must stay in step. The all and none
 * buttons reach markAll through their listeners, and markAll and onDialogClosed both read
 * channelList, so they assume onCreateDialogView has already run.
 */
package com.alretix.wifi.analyzertwo;

import android.content.Context;
import android.preference.DialogPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lets the user tick the 2.4 GHz channels to rate, or the 5 GHz ones under the 5 GHz key. The ticked
 * channels are stored as a comma list such as "1,6,11"; none ticked stores "", which stands for the
 * default channels.
 */
public class AvailableChannels_2_4G_DialogPreference extends DialogPreference {
	private ListView channelList;
	private final ChannelEntry[] channels;

	public AvailableChannels_2_4G_DialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Any key other than the 5 GHz one gets the 2.4 GHz table.
		channels = context.getString(StringIds.keyAvailableChannels_5g).equals(getKey())
				? WifiChannels.CHANNELS_5GHZ : WifiChannels.CHANNELS_2_4GHZ;
	}

	@Override
	protected View onCreateDialogView() {
		Context context = getContext();
		String[] labels = new String[channels.length];
		for (int i = 0; i < channels.length; i++) {
			labels[i] = channels[i].channel + " (" + channels[i].frequency + " MHz)";
		}
		channelList = new ListView(context);
		channelList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		channelList.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_multiple_choice, labels));
		// An empty stored value splits into a single empty string, which matches no channel
		// number, so nothing starts ticked.
		List<String> stored = Arrays.asList(getPersistedString("").split(","));
		for (int i = 0; i < channels.length; i++) {
			channelList.setItemChecked(i, stored.contains(String.valueOf(channels[i].channel)));
		}

		Button all = new Button(context);
		all.setText(StringIds.buttonAllChannels);
		all.setOnClickListener(new SelectAllChannelsListener(this));
		Button none = new Button(context);
		none.setText(StringIds.buttonNoChannel);
		none.setOnClickListener(new DeselectAllChannelsListener(this));
		LinearLayout buttons = new LinearLayout(context);
		buttons.addView(all, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(none, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(buttons);
		// Zero height with weight 1 lets the list take the room left under the buttons and scroll
		// inside it.
		layout.addView(channelList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1));
		return layout;
	}

	final void markAll(boolean checked) {
		for (int i = 0; i < channelList.getCount(); i++) {
			channelList.setItemChecked(i, checked);
		}
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (!positiveResult) {
			return;
		}
		ArrayList<String> ticked = new ArrayList<String>();
		for (int i = 0; i < channelList.getCount(); i++) {
			if (channelList.isItemChecked(i)) {
				ticked.add(String.valueOf(channels[i].channel));
			}
		}
		// An empty selection is still saved, as "", after the toast.
		if (ticked.isEmpty()) {
			Toast.makeText(getContext(), StringIds.toastDefaultChannels, Toast.LENGTH_SHORT).show();
		}
		String value = TextUtils.join(",", ticked);
		// The change listener may refuse the value, and then nothing is persisted.
		if (callChangeListener(value)) {
			persistString(value);
		}
	}
}
