/*
 * ViewPager listener for Cabinet that only copies each newly selected page index into
 * cabinet.currentIndex, so that field follows the pager; scroll callbacks are ignored.
 */
package com.garnobex.photoeffectlab;

import androidx.viewpager.widget.ViewPager;

class CabinetPageChangeListener implements ViewPager.OnPageChangeListener {
    final Cabinet cabinet;

    CabinetPageChangeListener(Cabinet cabinet) {
        this.cabinet = cabinet;
    }

    @Override
    public void onPageSelected(int position) {
        cabinet.currentIndex = position;
    }

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
}
