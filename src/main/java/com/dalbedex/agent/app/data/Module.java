/*
 * One page module described by id, type, style name and title text. It has optional parts:
 * recommended products, a space, banners, image infos, a model title, navs and tab data. Nothing
 * is derived or checked: unset parts stay null, and lists are stored and returned by reference.
 */
package com.dalbedex.agent.app.data;

import java.util.List;

public class Module {

    /**
     * id is a primitive int, so a missing value reads as 0 and cannot be told apart from a real 0.
     */
    private int id;
    private ProductWrap recomProducts;
    private Space space;
    private String styleName;
    private String titleStr;
    private String type;
    private List<Banner> banners;
    private List<ImageInfo> imageInfos;
    private Title modelTitle;
    private List<Nav> navs;
    /**
     * tabData is read with getTabData but written with setTab, so any caller assigning it must use
     * setTab.
     */
    private List<TabData> tabData;

    public List<Banner> getBanners() {
        return banners;
    }

    public int getId() {
        return id;
    }

    public List<ImageInfo> getImageInfos() {
        return imageInfos;
    }

    public Title getModelTitle() {
        return modelTitle;
    }

    public List<Nav> getNavs() {
        return navs;
    }

    public ProductWrap getRecomProducts() {
        return recomProducts;
    }

    public Space getSpace() {
        return space;
    }

    public String getStyleName() {
        return styleName;
    }

    public List<TabData> getTabData() {
        return tabData;
    }

    public String getTitleStr() {
        return titleStr;
    }

    public String getType() {
        return type;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageInfos(List<ImageInfo> imageInfos) {
        this.imageInfos = imageInfos;
    }

    public void setModelTitle(Title modelTitle) {
        this.modelTitle = modelTitle;
    }

    public void setNavs(List<Nav> navs) {
        this.navs = navs;
    }

    public void setRecomProducts(ProductWrap recomProducts) {
        this.recomProducts = recomProducts;
    }

    public void setSpace(Space space) {
        this.space = space;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    /**
     * Stores the list reference; later changes to the caller's list show through getTabData.
     */
    public void setTab(List<TabData> tabData) {
        this.tabData = tabData;
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    public void setType(String type) {
        this.type = type;
    }

}
