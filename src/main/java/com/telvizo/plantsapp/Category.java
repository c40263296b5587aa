/*
 * Holds a plant's image, name and price as strings; the empty constructor and the get/set pairs
 * are what Firebase needs to build it from a database node.
 */
package com.telvizo.plantsapp;

public class Category {

    private String PlantImage;
    private String PlantName;
    private String PlantPrice;

    public Category() {
    }

    public Category(String plantImage, String plantName, String plantPrice) {
        PlantImage = plantImage;
        PlantName = plantName;
        PlantPrice = plantPrice;
    }

    public String getPlantImage() {
        return PlantImage;
    }

    public void setPlantImage(String plantImage) {
        PlantImage = plantImage;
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
}
