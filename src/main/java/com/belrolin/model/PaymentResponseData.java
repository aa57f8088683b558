/*
 * Mutable holder for two strings, Estado and GlosaEstado, each set and read through its own
 * accessor with no checks.
 */
package com.belrolin.model;

public class PaymentResponseData {

    private String Estado;
    private String GlosaEstado;

    public String getEstado() {
        return Estado;
    }

    public void setEstado(String estado) {
        Estado = estado;
    }

    public String getGlosaEstado() {
        return GlosaEstado;
    }

    public void setGlosaEstado(String glosaEstado) {
        GlosaEstado = glosaEstado;
    }
}
