/*
 * Serialized request body for one batch of contacts: the Contact list plus the current batch
 * number and the total batch count under the JSON keys current_batch and total_batch.
 */
package com.obvirix.models.social;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * This model is used to upload contacts in batches
 */
public class ContactUploadModel {
    @SerializedName("contacts")
    private List<Contact> contacts;
    @SerializedName("current_batch")
    private int batchNumber;
    @SerializedName("total_batch")
    private int totalBatches;

    /**
     * Keeps the caller's list reference; batchNumber and totalBatches are stored exactly as given.
     */
    public ContactUploadModel(List<Contact> contacts, int batchNumber, int totalBatches) {
        this.contacts = contacts;
        this.batchNumber = batchNumber;
        this.totalBatches = totalBatches;
    }

    public void setContacts(List<Contact> contacts) {
        this.contacts = contacts;
    }

    public void setBatchNumber(int batchNumber) {
        this.batchNumber = batchNumber;
    }

    public void setTotalBatches(int totalBatches) {
        this.totalBatches = totalBatches;
    }
}
