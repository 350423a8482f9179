/* Stand-in for Banner 1.4's click listener (com.youth.banner), which no registry here serves: positions count from 1. */
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
