/*
 * Click handler that opens the fragment's access point chooser, or shows its nothing-to-select
 * toast when there are no scan results.
 */
package com.alretix.wifi.analyzertwo.views;

import android.view.View;

class SetApClickListener
  implements View.OnClickListener
{
  SetApClickListener(ChannelRatingFragment frag)
  {
    this.owner = frag;
  }

  final ChannelRatingFragment owner;

  @Override
  public void onClick(View view) {
    this.owner.showSetMyApDialog();
  }
}
