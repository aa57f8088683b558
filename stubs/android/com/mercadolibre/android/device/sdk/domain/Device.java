// Stand-in for MercadoLibre's device SDK Device: only a type here, serialised by Gson as it stands.
package com.mercadolibre.android.device.sdk.domain;

public class Device {
}
