/*
 * Carries one order's seven text fields between the cart, the database and the order list. The
 * database maps the object through its getter and setter pairs, so each pair's name fixes the
 * stored key: getOrderContactName is written and read as orderContactName. Renaming a method
 * therefore renames the key.
 */
package com.telvizo.plantsapp;

/**
 * An order placed from the cart, stored under Orders/ keyed by its OrderID. Every field is kept as
 * a String; the no-argument constructor and setters let the database fill it from a snapshot.
 */
public class OrderDetailsModel {
    /**
     * OrderTotal holds whole rupees, such as "690". OrderItemCount holds the number of cart lines
     * rather than units, so two lines of 2 and 3 plants give "2". OrderID is the OrderDate text
     * followed by the user ID.
     */
    String OrderID, OrderContactName, OrderContactNumber, OrderContents, OrderTotal, OrderItemCount, OrderDate;

    public OrderDetailsModel() {
    }

    /**
     * Arguments run ID, contact name, number, contents, total, count, date. This differs from the
     * order DateViewHolder.setDetails takes, so check positional calls against each signature.
     */
    public OrderDetailsModel(String orderID, String orderContactName, String orderContactNumber, String orderContents, String orderTotal, String orderItemCount, String orderDate) {
        OrderID = orderID;
        OrderContactName = orderContactName;
        OrderContactNumber = orderContactNumber;
        OrderContents = orderContents;
        OrderTotal = orderTotal;
        OrderItemCount = orderItemCount;
        OrderDate = orderDate;
    }

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public String getOrderContactName() {
        return OrderContactName;
    }

    public void setOrderContactName(String orderContactName) {
        OrderContactName = orderContactName;
    }

    public String getOrderContactNumber() {
        return OrderContactNumber;
    }

    public void setOrderContactNumber(String orderContactNumber) {
        OrderContactNumber = orderContactNumber;
    }

    public String getOrderContents() {
        return OrderContents;
    }

    public void setOrderContents(String orderContents) {
        OrderContents = orderContents;
    }

    public String getOrderTotal() {
        return OrderTotal;
    }

    public void setOrderTotal(String orderTotal) {
        OrderTotal = orderTotal;
    }

    public String getOrderItemCount() {
        return OrderItemCount;
    }

    public void setOrderItemCount(String orderItemCount) {
        OrderItemCount = orderItemCount;
    }

    public String getOrderDate() {
        return OrderDate;
    }

    public void setOrderDate(String orderDate) {
        OrderDate = orderDate;
    }
}
