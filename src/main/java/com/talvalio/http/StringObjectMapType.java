package com.talvalio.http;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

final class StringObjectMapType extends TypeToken<Map<String, Object>> {
}
