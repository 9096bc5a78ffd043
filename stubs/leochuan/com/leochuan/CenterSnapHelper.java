// Stand-in for leochuan's ViewPagerLayoutManager (com.leochuan), which no registry serves: after a
// fling or drag the list settles with the item nearest the middle centred.
package com.leochuan;

import androidx.recyclerview.widget.LinearSnapHelper;

public class CenterSnapHelper extends LinearSnapHelper {
}
