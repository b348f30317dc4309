package com.obsatro.online.sdk.map.copyrights;

public interface CopyrightsContextVisitor {
    void visit(BoundingBoxContext boundingBoxContext);

    void visit(TileContext tileContext);

    void visit(WholeWorldContext wholeWorldContext);
}
