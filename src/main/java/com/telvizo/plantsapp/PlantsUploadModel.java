/*
 * Holds one plant's name, category, price and image as plain strings, with a no-argument
 * constructor plus a getter and setter for each field.
 */
package com.telvizo.plantsapp;

public class PlantsUploadModel {
    String PlantName,PlantCategory,PlantImage,PlantPrice;
    public PlantsUploadModel(){

    }
    /**
     * Arguments come in the order name, category, price, image, which differs from the field
     * declaration order, so callers must follow this signature rather than the field list.
     */
    public PlantsUploadModel(String PlantName, String PlantCategory, String PlantPrice, String PlantImage){
        this.PlantName = PlantName;
        this.PlantCategory = PlantCategory;
        this.PlantPrice = PlantPrice;
        this.PlantImage = PlantImage;
    }

    public String getPlantName() {
        return PlantName;
    }

    public void setPlantName(String PlantName) {
        this.PlantName = PlantName;
    }

    public String getPlantCategory() {
        return PlantCategory;
    }

    public void setPlantCategory(String PlantCategory) {
        this.PlantCategory = PlantCategory;
    }

    public String getPlantPrice() {
        return PlantPrice;
    }

    public void setPlantPrice(String PlantPrice) {
        this.PlantPrice = PlantPrice;
    }

    public String getPlantImage() {
        return PlantImage;
    }

    public void setPlantImage(String PlantImage) {
        this.PlantImage = PlantImage;
    }
}
