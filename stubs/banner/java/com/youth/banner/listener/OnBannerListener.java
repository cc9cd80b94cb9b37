// Stand-in for youth's Banner (com.youth.banner), which no registry here serves: told which
// image was clicked.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
