/*
 * Holds one cart entry for Firebase, which needs the empty constructor and maps the get/set pairs
 * to properties named plantName, plantPrice, plantImageUrl, plantQty and itemTotal, the keys that
 * LoadCart reads. All five values are strings, so prices and totals must be parsed wherever
 * arithmetic is needed.
 */
package com.telvizo.plantsapp;

public class CartModel {

    /**
     * Package-private, so CartActivity can read PlantName directly as well as through the getter.
     */
    String PlantName;
    String PlantPrice;
    String PlantImageUrl;
    String PlantQty;
    String ItemTotal;

    public CartModel() {
    }

    public CartModel(String plantName, String plantPrice, String plantImageUrl, String plantQty,
                     String itemTotal) {
        PlantName = plantName;
        PlantPrice = plantPrice;
        PlantImageUrl = plantImageUrl;
        PlantQty = plantQty;
        ItemTotal = itemTotal;
    }

    public String getPlantName() {
        return PlantName;
    }

    public void setPlantName(String plantName) {
        PlantName = plantName;
    }

    public String getPlantPrice() {
        return PlantPrice;
    }

    public void setPlantPrice(String plantPrice) {
        PlantPrice = plantPrice;
    }

    public String getPlantImageUrl() {
        return PlantImageUrl;
    }

    public void setPlantImageUrl(String plantImageUrl) {
        PlantImageUrl = plantImageUrl;
    }

    public String getPlantQty() {
        return PlantQty;
    }

    public void setPlantQty(String plantQty) {
        PlantQty = plantQty;
    }

    public String getItemTotal() {
        return ItemTotal;
    }

    public void setItemTotal(String itemTotal) {
        ItemTotal = itemTotal;
    }
}
