/*
 * Eight distinct int constants, numbered 1 through 8, each identifying one gift animation type.
 */
package com.dorrobex.live.ui;

public interface AnimationType {
    int  GIFT_CHIBANG = 1 ;
    int  GIFT_DIANZAN=2  ;
    int  GIFT_HUANGGUA=3 ;
    int  GIFT_HUANGGUAN=4;
    int  GIFT_TANGGUO = 5 ;
    int  GIFT_XINGXING=6;
    int  GIFT_YANHUA=7 ;
    int  GIFT_YINGHUAYU =8 ;
}
