/*
 * A plain holder for one PDF tile: a drawable resource id, a display title and the link handed to
 * the viewer.
 */
package com.garbetia.dcode.activity;

public class Resources_list {
    String pdf_name,pdf_link;
    int pdf_image;
    /**
     * The argument order is image id, then name, then link, matching how Resources builds each
     * entry.
     */
    public Resources_list(int pdf_image,String pdf_name,String link){
        this.pdf_name=pdf_name;
        this.pdf_image=pdf_image;
        this.pdf_link=link;
    }

    public String getPdf_name() {
        return pdf_name;
    }

    public void setPdf_name(String pdf_name) {
        this.pdf_name = pdf_name;
    }

    public int getPdf_image() {
        return pdf_image;
    }

    public void setPdf_image(int pdf_image) {
        this.pdf_image = pdf_image;
    }
    public String getPdf_link() {
        return pdf_link;
    }

    public void setPdf_link(String pdf_link) {
        this.pdf_link = pdf_link;
    }
}
