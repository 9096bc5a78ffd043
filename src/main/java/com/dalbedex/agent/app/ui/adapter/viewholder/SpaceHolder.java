/*
 * Holds a blank spacer row whose height and background color come from a Space item; create
 * inflates the layout, and bind sizes and colors the spacer view.
 */
package com.dalbedex.agent.app.ui.adapter.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.data.Space;
import com.viewshine.frameworkbase.utils.UtilDevice;
import com.velnonex.common.util.NumberUtils;

public class SpaceHolder extends RecyclerView.ViewHolder {

    private Context context;
    private View spaceView;


    public SpaceHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        spaceView = itemView.findViewById(R.id.space_id_view);
    }

    public static SpaceHolder create(Context context, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_main_space, parent, false);
        return new SpaceHolder(context, view);

    }

    public void bind(Space space) {
        ViewGroup.LayoutParams params = spaceView.getLayoutParams();
        // The height is device density times the item height, cast to int and then halved by
        // integer division: density 3 and height 15 give 45, then 22 px.
        params.height = (int) (UtilDevice.getDevice(context).getDensity() * NumberUtils.toInteger((Object) space.getHeight())) / 2;
        spaceView.setLayoutParams(params);
        try {
            // Any parse failure, such as a null or malformed color string, falls back to white.
            spaceView.setBackgroundColor(Color.parseColor(space.getColor()));
        } catch (Exception e) {
            spaceView.setBackgroundColor(Color.WHITE);
        }
    }
}
