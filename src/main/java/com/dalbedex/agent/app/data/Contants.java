/*
 * Groups the string constants for H5 page type and status. The inner classes hold only
 * compile-time constants, so they are read without any instance.
 */
package com.dalbedex.agent.app.data;

/**
 * H5 页面类型与状态常量
 */

public class Contants {

    public class  H5PageType{
        public  static final  String  APPLAUNCH="APPLAUNCH";
        public  static final  String  APPAD="APPAD";
    }

   public class  H5PageStatus{
        public  static final  String PUBLISH="PUBLISH";
        public  static final  String PREVIEW="PREVIEW";
    }
}
