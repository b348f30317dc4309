/*
 * Serializable holder of layer ids, readable through the public field or its Lombok getter.
 */
package com.obsatro.core.maps;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;

@Getter
class RenderedQueryOptions implements Serializable {
    public static final long serialVersionUID = -3836534768106653407L;
    public List<String> layers;
}
