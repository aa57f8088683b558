/*
 * Holds the analytics event names and bundle parameter keys and values used across the app, and
 * sends each event to Firebase Analytics and Facebook App Events. Callers build a Bundle from the
 * EVENT_KEY_ and EVENT_VALUE_ constants and pass it with one of the event names to log. Both
 * services get the same name and bundle, so these strings have to stay valid for both.
 */
package com.belrolin.util;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.belrolin.MyApplication;

public class LogEvent {

    /**
     * Event names passed as the first argument to log.
     */
    public static final String EVENT_ADDRESS_HOME = "ingreso_direcciones";
    public static final String EVENT_CONFIRM_ADDRESS = "solicitud_reserva_confirmar_direcciones";
    public static final String EVENT_ADDRESS_SERVICES = "solicitud_reserva_edicion_direccion";
    public static final String EVENT_BOOKING_CREATED = "creacion_reserva_exitosa";
    public static final String EVENT_SIGN_IN = "inicio_sesion";
    public static final String EVENT_CANCEL_BOOKING = "cancelar_solitud_de_minuto";
    public static final String EVENT_CRASH_POLYLINE = "poly_crash_v2";
    public static final String EVENT_CRASH_ETA = "eta_crash_v2";
    public static final String EVENT_CRASH_CAR_LOCATION = "car_loc_crash_v2";
    public static final String EVENT_EMAIL_SCREEN = "inicio_sesion_ingreso_email";
    public static final String EVENT_EDIT_EMAIL = "registro_editar_correo";
    public static final String EVENT_VERIFY_OTP = "registro_ingreso_otp";
    public static final String EVENT_RESEND_OTP = "registro_reenvio_otp";
    public static final String EVENT_UPDATE_PASS = "ingreso_nueva_contrasena";
    public static final String EVENT_DRIVER_ACCEPTED = "reserva_aceptada";
    public static final String EVENT_CURRENT_TO_SCHEDULE = "programar_reserva_de_minuto";
    public static final String EVENT_RETRY_CURRENT = "nueva_busqueda_vehiculo";
    public static final String EVENT_ACCEPTS_WELCOME = "registro_finalizacion";
    public static final String EVENT_FORGOT_PASS = "restaurar_contrasena";
    public static final String EVENT_SERVICE_SELECTED = "confirmation_type_of_service";

    /**
     * Bundle keys, each followed by the values it accepts where the set of values is fixed.
     */
    public static final String EVENT_KEY_DATE_TIME = "fecha_hora_evento";
    public static final String EVENT_KEY_SERVICES_EXISTS = "con_cobertura";
    public static final String EVENT_KEY_EMAIL_EXISTS = "nuevo_email";
    public static final String EVENT_KEY_LANGUAGE = "idioma";
    public static final String EVENT_VALUE_LANGUAGE_ENG = "eng";
    public static final String EVENT_VALUE_LANGUAGE_ESP = "esp";
    /**
     * The flag values are strings, not booleans, so they go into the Bundle with putString.
     */
    public static final String EVENT_VALUE_N = "0";
    public static final String EVENT_VALUE_Y = "1";
    public static final String EVENT_KEY_ADDRESS_PICKUP = "recogida";
    public static final String EVENT_KEY_ADDRESS_FAVORITE = "direccion_favorita";
    public static final String EVENT_KEY_BOOKING_TYPE = "tipo_reserva";
    public static final String EVENT_VALUE_BOOKING_SCHEDULED = "programada";
    public static final String EVENT_VALUE_BOOKING_CURRENT = "minuto";
    public static final String EVENT_KEY_BOOKING_ID = "numero_reserva";
    public static final String EVENT_KEY_SIGNIN_VIA = "inicio_sesion_por";
    public static final String EVENT_VALUE_SIGNIN_VIA_E = "email";
    public static final String EVENT_VALUE_SIGNIN_VIA_FB = "facebook";
    public static final String EVENT_VALUE_SIGNIN_VIA_G = "google";
    public static final String EVENT_KEY_DRIVER_COMMENTS = "comentario_para_conductor";

    /**
     * Firebase is called first, so an exception there also skips the Facebook call for that event.
     * Any exception from either service is printed and swallowed, and never reaches the caller. A
     * new AppEventsLogger is created on every call.
     */
    public static void log(String event, Bundle paramsBundle) {
        try {
            MyApplication.getFirebaseAnalytics().logEvent(event, paramsBundle);
            AppEventsLogger logger = AppEventsLogger.newLogger(MyApplication.getAppContext());
            logger.logEvent(event, paramsBundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
