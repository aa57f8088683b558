/*
 * Mirrors AdditionalFieldData field for field: sixteen int flags, each paired with a String value,
 * behind getters and setters that only store and return. Because it is a separate type, changing
 * an instance never touches an AdditionalFieldData. Moving settings between the two has to be done
 * field by field by the caller, since neither class offers a copy. Nothing here is annotated for
 * Gson or made Parcelable.
 */
package com.belrolin.model.additionalField;

public class UpdatedAdditionalFieldData {
    /**
     * None of these sixteen flags has an initializer, so each starts at 0. The setters store any
     * int unchecked.
     */
    private int rutMandatory,
            applicantRUTMendatory,
            costCenterMandatory,
            costSubCenterMandatory,
            rolMandatory,
            graphMandatory,
            workOrderMandatory,
            pEPMandatory,
            purposeOfTripMandatory,
            numberOfVoucherMandatory,
            nominaMandatory,
            solicitudMandatory,airlineMandatory,flightNumMandatory,flightDateMandatory,flightTypeMandatory;

    /**
     * Every value defaults to "", so a fresh instance returns empty strings rather than null from
     * all sixteen value getters.
     */
    private String rutMandatoryValue = "",
            applicantRUTMendatoryValue = "",
            costCenterMandatoryValue = "",
            costSubCenterMandatoryValue = "",
            rolMandatoryValue = "",
            graphMandatoryValue = "",
            workOrderMandatoryValue = "",
            pEPMandatoryValue = "",
            purposeOfTripMandatoryValue = "",
            numberOfVoucherMandatoryValue = "",nominaMandatoryValue="",solicitudMandatoryValue="",airlineMandatoryValue="",
            flightNumMandatoryValue="",flightDateMandatoryValue="",flightTypeMandatoryValue="";

    /**
     * Returns 0 on a fresh instance, because the flag is never initialized otherwise.
     */
    public int getRutMandatory() {
        return rutMandatory;
    }

    /**
     * No validation, so negative or large values are stored exactly as passed.
     */
    public void setRutMandatory(int rutMandatory) {
        this.rutMandatory = rutMandatory;
    }

    public int getApplicantRUTMendatory() {
        return applicantRUTMendatory;
    }

    public void setApplicantRUTMendatory(int applicantRUTMendatory) {
        this.applicantRUTMendatory = applicantRUTMendatory;
    }

    public int getCostCenterMandatory() {
        return costCenterMandatory;
    }

    public void setCostCenterMandatory(int costCenterMandatory) {
        this.costCenterMandatory = costCenterMandatory;
    }

    public int getCostSubCenterMandatory() {
        return costSubCenterMandatory;
    }

    public void setCostSubCenterMandatory(int costSubCenterMandatory) {
        this.costSubCenterMandatory = costSubCenterMandatory;
    }

    public int getRolMandatory() {
        return rolMandatory;
    }

    public void setRolMandatory(int rolMandatory) {
        this.rolMandatory = rolMandatory;
    }

    public int getGraphMandatory() {
        return graphMandatory;
    }

    public void setGraphMandatory(int graphMandatory) {
        this.graphMandatory = graphMandatory;
    }

    public int getWorkOrderMandatory() {
        return workOrderMandatory;
    }

    public void setWorkOrderMandatory(int workOrderMandatory) {
        this.workOrderMandatory = workOrderMandatory;
    }

    /**
     * As in AdditionalFieldData, these accessors keep the lowercase p after get and set, and
     * callers must match that spelling.
     */
    public int getpEPMandatory() {
        return pEPMandatory;
    }

    public void setpEPMandatory(int pEPMandatory) {
        this.pEPMandatory = pEPMandatory;
    }

    public int getPurposeOfTripMandatory() {
        return purposeOfTripMandatory;
    }

    public void setPurposeOfTripMandatory(int purposeOfTripMandatory) {
        this.purposeOfTripMandatory = purposeOfTripMandatory;
    }

    /**
     * This flag and numberOfVoucherMandatoryValue are independent. Setting the flag nonzero leaves
     * the value "" until its own setter runs.
     */
    public int getNumberOfVoucherMandatory() {
        return numberOfVoucherMandatory;
    }

    public void setNumberOfVoucherMandatory(int numberOfVoucherMandatory) {
        this.numberOfVoucherMandatory = numberOfVoucherMandatory;
    }

    public String getRutMandatoryValue() {
        return rutMandatoryValue;
    }

    /**
     * A null argument overwrites the "" default, and later reads return null. This holds for every
     * value setter in this class.
     */
    public void setRutMandatoryValue(String rutMandatoryValue) {
        this.rutMandatoryValue = rutMandatoryValue;
    }

    public String getApplicantRUTMendatoryValue() {
        return applicantRUTMendatoryValue;
    }

    public void setApplicantRUTMendatoryValue(String applicantRUTMendatoryValue) {
        this.applicantRUTMendatoryValue = applicantRUTMendatoryValue;
    }

    public String getCostCenterMandatoryValue() {
        return costCenterMandatoryValue;
    }

    public void setCostCenterMandatoryValue(String costCenterMandatoryValue) {
        this.costCenterMandatoryValue = costCenterMandatoryValue;
    }

    public String getCostSubCenterMandatoryValue() {
        return costSubCenterMandatoryValue;
    }

    public void setCostSubCenterMandatoryValue(String costSubCenterMandatoryValue) {
        this.costSubCenterMandatoryValue = costSubCenterMandatoryValue;
    }

    public String getRolMandatoryValue() {
        return rolMandatoryValue;
    }

    public void setRolMandatoryValue(String rolMandatoryValue) {
        this.rolMandatoryValue = rolMandatoryValue;
    }

    public String getGraphMandatoryValue() {
        return graphMandatoryValue;
    }

    public void setGraphMandatoryValue(String graphMandatoryValue) {
        this.graphMandatoryValue = graphMandatoryValue;
    }

    public String getWorkOrderMandatoryValue() {
        return workOrderMandatoryValue;
    }

    public void setWorkOrderMandatoryValue(String workOrderMandatoryValue) {
        this.workOrderMandatoryValue = workOrderMandatoryValue;
    }

    public String getpEPMandatoryValue() {
        return pEPMandatoryValue;
    }

    public void setpEPMandatoryValue(String pEPMandatoryValue) {
        this.pEPMandatoryValue = pEPMandatoryValue;
    }

    public String getPurposeOfTripMandatoryValue() {
        return purposeOfTripMandatoryValue;
    }

    public void setPurposeOfTripMandatoryValue(String purposeOfTripMandatoryValue) {
        this.purposeOfTripMandatoryValue = purposeOfTripMandatoryValue;
    }

    public String getNumberOfVoucherMandatoryValue() {
        return numberOfVoucherMandatoryValue;
    }

    public void setNumberOfVoucherMandatoryValue(String numberOfVoucherMandatoryValue) {
        this.numberOfVoucherMandatoryValue = numberOfVoucherMandatoryValue;
    }

    /**
     * The nomina flag and value are declared after the first ten pairs but keep the same defaults:
     * 0 and "".
     */
    public int getNominaMandatory() {
        return nominaMandatory;
    }

    public void setNominaMandatory(int nominaMandatory) {
        this.nominaMandatory = nominaMandatory;
    }

    public String getNominaMandatoryValue() {
        return nominaMandatoryValue;
    }

    public void setNominaMandatoryValue(String nominaMandatoryValue) {
        this.nominaMandatoryValue = nominaMandatoryValue;
    }

    /**
     * solicitudMandatory, like every flag here, has no link to its value field. Each must be set
     * on its own.
     */
    public int getSolicitudMandatory() {
        return solicitudMandatory;
    }

    public void setSolicitudMandatory(int solicitudMandatory) {
        this.solicitudMandatory = solicitudMandatory;
    }

    public String getSolicitudMandatoryValue() {
        return solicitudMandatoryValue;
    }

    public void setSolicitudMandatoryValue(String solicitudMandatoryValue) {
        this.solicitudMandatoryValue = solicitudMandatoryValue;
    }

    /**
     * The airline and three flight flags are grouped here. Their values start at
     * getAirlineMandatoryValue, and each of the eight fields stands alone.
     */
    public int getAirlineMandatory() {
        return airlineMandatory;
    }

    public void setAirlineMandatory(int airlineMandatory) {
        this.airlineMandatory = airlineMandatory;
    }

    public int getFlightNumMandatory() {
        return flightNumMandatory;
    }

    public void setFlightNumMandatory(int flightNumMandatory) {
        this.flightNumMandatory = flightNumMandatory;
    }

    /**
     * Holds only the flag. The date itself is in flightDateMandatoryValue as an unparsed String.
     */
    public int getFlightDateMandatory() {
        return flightDateMandatory;
    }

    public void setFlightDateMandatory(int flightDateMandatory) {
        this.flightDateMandatory = flightDateMandatory;
    }

    public int getFlightTypeMandatory() {
        return flightTypeMandatory;
    }

    public void setFlightTypeMandatory(int flightTypeMandatory) {
        this.flightTypeMandatory = flightTypeMandatory;
    }

    public String getAirlineMandatoryValue() {
        return airlineMandatoryValue;
    }

    public void setAirlineMandatoryValue(String airlineMandatoryValue) {
        this.airlineMandatoryValue = airlineMandatoryValue;
    }

    /**
     * Returns the flight number String as stored, without trimming or normalising.
     */
    public String getFlightNumMandatoryValue() {
        return flightNumMandatoryValue;
    }

    public void setFlightNumMandatoryValue(String flightNumMandatoryValue) {
        this.flightNumMandatoryValue = flightNumMandatoryValue;
    }

    public String getFlightDateMandatoryValue() {
        return flightDateMandatoryValue;
    }

    public void setFlightDateMandatoryValue(String flightDateMandatoryValue) {
        this.flightDateMandatoryValue = flightDateMandatoryValue;
    }

    public String getFlightTypeMandatoryValue() {
        return flightTypeMandatoryValue;
    }

    /**
     * The last setter in the class. It stores any string, including null, just like the other
     * value setters.
     */
    public void setFlightTypeMandatoryValue(String flightTypeMandatoryValue) {
        this.flightTypeMandatoryValue = flightTypeMandatoryValue;
    }
}
