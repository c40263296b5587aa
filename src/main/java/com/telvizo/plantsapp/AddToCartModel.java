/*
 * Holds one cart line for a plant as plain strings: category, id, name, quantity, unit price, line
 * total and image URL, set through the constructor or the setters and read back by the getters.
 */
package com.telvizo.plantsapp;

public class AddToCartModel {

    /**
     * Quantity, price and total are all kept as text, so any arithmetic on them needs parsing
     * first; nothing here derives the total from quantity and price, it holds whatever value was
     * passed in.
     */
    String PlantCategory, PlantID, PlantName, PlantQty, PlantPrice, ItemTotal, PlantImageUrl;

    /**
     * All seven arguments are strings, so the compiler cannot catch two swapped ones; callers must
     * pass them in this exact order: category, id, name, quantity, price, total, image URL.
     */
    public AddToCartModel(String plantCategory, String plantID, String plantName, String plantQty, String plantPrice, String itemTotal, String plantImageUrl) {
        PlantCategory = plantCategory;
        PlantID = plantID;
        PlantName = plantName;
        PlantQty = plantQty;
        PlantPrice = plantPrice;
        ItemTotal = itemTotal;
        PlantImageUrl = plantImageUrl;
    }

    public String getPlantCategory() {
        return PlantCategory;
    }

    public void setPlantCategory(String plantCategory) {
        PlantCategory = plantCategory;
    }

    public String getPlantID() {
        return PlantID;
    }

    public void setPlantID(String plantID) {
        PlantID = plantID;
    }

    public String getPlantName() {
        return PlantName;
    }

    public void setPlantName(String plantName) {
        PlantName = plantName;
    }

    public String getPlantQty() {
        return PlantQty;
    }

    public void setPlantQty(String plantQty) {
        PlantQty = plantQty;
    }

    public String getPlantPrice() {
        return PlantPrice;
    }

    public void setPlantPrice(String plantPrice) {
        PlantPrice = plantPrice;
    }

    public String getItemTotal() {
        return ItemTotal;
    }

    public void setItemTotal(String itemTotal) {
        ItemTotal = itemTotal;
    }

    public String getPlantImageUrl() {
        return PlantImageUrl;
    }

    public void setPlantImageUrl(String plantImageUrl) {
        PlantImageUrl = plantImageUrl;
    }
}
