/*
 * Shows one module as one of five image-grid styles chosen by the module's style name. bind makes
 * the matching container visible, hides the rest, then binds images by index into that style's
 * slots, clearing slots with no image. Each filled slot stores its ImageInfo as a tag, and a tap
 * launches that info through AdLauncher with the source tag from the latest bind.
 */
package com.dalbedex.agent.app.ui.adapter.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.data.ImageInfo;
import com.dalbedex.agent.app.data.Module;
import com.dalbedex.agent.app.ui.AdLauncher;
import com.viewshine.frameworkbase.utils.UtilDevice;
import com.velnonex.common.util.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

public class ImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    /**
     * Pairs a module, whose style name picks the layout, with the images bound by index into that
     * layout's slots.
     */
    public static class ImageData {
        public ImageData(Module module, List<ImageInfo> images) {
            this.module = module;
            this.images = images;
        }
        private List<ImageInfo> images;
        private Module module;
    }

    private Context context;

    private String sourceTag;

    public ImageHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    public static ImageHolder create(Context context, ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        return new ImageHolder(context, inflater.inflate(R.layout.layout_main_img_style, parent, false));
    }


    /**
     * Cleared slots keep this listener but hold a null tag, so tapping them does nothing.
     */
    @Override
    public void onClick(View v) {
        final Object extra = v.getTag(R.id.tag_extra);
        if (extra instanceof ImageInfo) {
            ImageInfo imageInfo = (ImageInfo)extra;
            AdLauncher.launch(context, imageInfo, sourceTag);
        }
    }

    /**
     * An unknown style name leaves every style container hidden and binds no images.
     */
    public void bind(ImageData imageData, String sourceTag) {
        this.sourceTag = sourceTag;
        View styleItem = showStyleView(imageData.module.getStyleName());
        if (styleItem == null) {
            return;
        }

        if ("1".equals(imageData.module.getStyleName())) {
            // Style 1 has two slots and style 2 three; the first slot of each style is bound with
            // isShowBg true and the others false. Widths are screen width divided by the column
            // count, e.g. 1080 / 2 = 540.
            int imgWidth = (int) (UtilDevice.getDevice(context).getWidth() / 2.0f);
            ImageView iv1 = styleItem.findViewById(R.id.main_id_img_style_1_one);
            ImageView iv2 = styleItem.findViewById(R.id.main_id_img_style_1_two);
            this.bindImage(iv1, imageData,0, imgWidth, true);
            this.bindImage(iv2, imageData,1, imgWidth, false);
        }
        if ("2".equals(imageData.module.getStyleName())){
            int imgWidth = (int) (UtilDevice.getDevice(context).getWidth() / 3.0f);
            ImageView iv1 = styleItem.findViewById(R.id.main_id_img_style_2_one);
            ImageView iv2 = styleItem.findViewById(R.id.main_id_img_style_2_two);
            ImageView iv3 = styleItem.findViewById(R.id.main_id_img_style_2_three);
            this.bindImage(iv1, imageData,0, imgWidth, true);
            this.bindImage(iv2, imageData,1, imgWidth, false);
            this.bindImage(iv3, imageData, 2, imgWidth, false);
        }
        if ("3".equals(imageData.module.getStyleName())) {
            ImageView iv1 = styleItem.findViewById(R.id.main_id_img_style_3_one);
            ImageView iv2 = styleItem.findViewById(R.id.main_id_img_style_3_two);
            ImageView iv3 = styleItem.findViewById(R.id.main_id_img_style_3_three);

            int imgWidth = (int) (UtilDevice.getDevice(context).getWidth() / 2.0f);
            int imgWidth2 = (int) (UtilDevice.getDevice(context).getWidth() / 2.0f);

            this.bindImage(iv1, imageData,0, imgWidth, true);
            this.bindImage(iv2, imageData,1, imgWidth2, false);
            this.bindImage(iv3, imageData,2, imgWidth2, false);
        }
        if ("4".equals(imageData.module.getStyleName())) {
            ImageView iv1 = styleItem.findViewById(R.id.main_id_img_style_4_one);
            ImageView iv2 = styleItem.findViewById(R.id.main_id_img_style_4_two);
            ImageView iv3 = styleItem.findViewById(R.id.main_id_img_style_4_three);
            ImageView iv4 = styleItem.findViewById(R.id.main_id_img_style_4_four);

            int imgWidth = (int) (UtilDevice.getDevice(context).getWidth() / 4.0f);
            int imgWidth2 = (int) (UtilDevice.getDevice(context).getWidth() / 4.0f);

            this.bindImage(iv1, imageData,0, imgWidth, true);
            this.bindImage(iv2, imageData,1, imgWidth2, false);
            this.bindImage(iv3, imageData,2, imgWidth2, false);
            this.bindImage(iv4, imageData,3, imgWidth2, false);
        }
        if ("5".equals(imageData.module.getStyleName())) {
            ImageView iv1 = styleItem.findViewById(R.id.main_id_img_style_5_one);
            ImageView iv2 = styleItem.findViewById(R.id.main_id_img_style_5_two);
            ImageView iv3 = styleItem.findViewById(R.id.main_id_img_style_5_three);
            ImageView iv4 = styleItem.findViewById(R.id.main_id_img_style_5_four);
            ImageView iv5 = styleItem.findViewById(R.id.main_id_img_style_5_five);

            int imgWidth = (int) (UtilDevice.getDevice(context).getWidth() / 5.0f);
            int imgWidth2 = (int) (UtilDevice.getDevice(context).getWidth() / 5.0f);

            this.bindImage(iv1, imageData,0, imgWidth, true);
            this.bindImage(iv2, imageData,1, imgWidth2, false);
            this.bindImage(iv3, imageData,2, imgWidth2, false);
            this.bindImage(iv4, imageData,3, imgWidth2, false);
            this.bindImage(iv5, imageData,4, imgWidth2, false);
        }
    }

    /**
     * Hides all five containers before showing one, so a recycled holder that showed another style
     * does not keep it visible.
     */
    private View showStyleView(String styleName) {
        View styleItem1 = itemView.findViewById(R.id.ll_img_style_1);
        View styleItem2 = itemView.findViewById(R.id.ll_img_style_2);
        View styleItem3 = itemView.findViewById(R.id.ll_img_style_3);
        View styleItem4 = itemView.findViewById(R.id.ll_img_style_4);
        View styleItem5 = itemView.findViewById(R.id.ll_img_style_5);

        styleItem1.setVisibility(View.GONE);
        styleItem2.setVisibility(View.GONE);
        styleItem3.setVisibility(View.GONE);
        styleItem4.setVisibility(View.GONE);
        styleItem5.setVisibility(View.GONE);

        if ("1".equals(styleName)) { //一行两列
            styleItem1.setVisibility(View.VISIBLE);
            return styleItem1;
        } else if ("2".equals(styleName)) { //一行3列
            styleItem2.setVisibility(View.VISIBLE);
            return styleItem2;
        } else if ("3".equals(styleName)) { //3个图样式1 2
            styleItem3.setVisibility(View.VISIBLE);
            return styleItem3;
        } else if ("4".equals(styleName)) { //4个图
            styleItem4.setVisibility(View.VISIBLE);
            return styleItem4;
        } else if ("5".equals(styleName)) { //5个图
            styleItem5.setVisibility(View.VISIBLE);
            return styleItem5;
        }
        return null;
    }


    /**
     * 绑定image数据
     * @param iv iv
     * @param imageData 数据
     * @param index 位置
     * @param imgHeight 大小
     */
    private void bindImage(ImageView iv,ImageData imageData, int index, int imgHeight, boolean isShowBg) {
        // A slot past the end of the image list is cleared of any image and tag it had before.
        if (imageData.images.size() > index) {
            // The tag carries the ImageInfo that onClick later launches.
            iv.setTag(R.id.tag_extra, imageData.images.get(index));
            iv.setOnClickListener(this);
            loadImage(iv, imageData.images.get(index).getImgUrl(), imgHeight, isShowBg);
        } else {
            iv.setTag(R.id.tag_extra, null);
            // Clearing through Glide cancels any pending load, so an earlier request cannot fill a
            // slot that now has no image.
            Glide.with(context).clear(iv);
            iv.setImageDrawable(null);
        }
    }

    /**
     * 图片加载
     * @param imageView imageView
     * @param loadUrl 图片地址
     * @param imgHeight 大小
     */
    private void loadImage(ImageView imageView, String loadUrl, int imgHeight, boolean isShowBg) {
        final WeakReference<ImageView> imageViewWeakReference = new WeakReference<>(imageView);
        Logger.log("ImageHolder", "loadUrl: " + loadUrl);
        // The placeholder shows until the image arrives; fitCenter scales the whole image to fit
        // inside the view.
        RequestBuilder<Drawable> request = Glide.with(context).load(loadUrl);
        request.apply(RequestOptions.placeholderOf(R.drawable.placeholder).fitCenter());

        request.into(imageView);
    }
}
