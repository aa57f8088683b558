/*
 * Maps a name suggestion response: a total count and a list of employee entries, each with an id,
 * email, phone number and name.
 */
package com.belrolin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NameSuggestions {

    @Expose
    @SerializedName("total_count")
    private int totalCount;

    /**
     * Starts as an empty list, so a response without employee_data still gives callers a list
     * instead of null.
     */
    @Expose
    @SerializedName("employee_data")
    private ArrayList<NameSuggestionsDtls> employeeData= new ArrayList<>();

    public ArrayList<NameSuggestionsDtls> getEmployeeData() {
        return employeeData;
    }

    /**
     * Comes straight from total_count and is not computed from the list, so it need not equal its
     * size.
     */
    public int getTotalCount() {
        return totalCount;
    }


    public class NameSuggestionsDtls{

        @Expose
        @SerializedName("employee_id")
        private int employee_id;

        @Expose
        @SerializedName("email")
        private String email;

        @Expose
        @SerializedName("phone_number")
        private String phoneNumber;

        @Expose
        @SerializedName("name")
        private String name;

        public int getEmployee_id() {
            return employee_id;
        }

        public String getEmail() {
            return email;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getName() {
            return name;
        }
    }
}
