/*
 * Mutable event holding an image path, a burn flag and a price, each written by its own setter;
 * the flag's setter is named setIsBurn, not setBurn.
 */
package com.brivonex.marriage.platform.event;

public class SendBurnImageEvent {

    private String imgPath;
    private boolean burn;
    private int price;

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public boolean isBurn() {
        return burn;
    }

    public void setIsBurn(boolean burn) {
        this.burn = burn;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
