// Stand-in for a Nominatim place search service (the app's nominatim_service_url): answers
//   /nominatim/search?format=json&addressdetails=1&limit=N&q=<facility>[ in <region>][&viewbox=x1,y1,x2,y2&bounded=1]
// in Nominatim's JSON form, computed from the small gazetteer places.json beside this file: a place matches when
// every word of <facility> is a word of its name or category, every word of <region> a word of its area, city,
// state or country, and it lies inside the viewbox when bounded=1. Nearest to the viewbox centre first, at most N.
// Also gives web.js the places (all()) and the word matching (words()).
'use strict';
const path = require('path');
const fs = require('fs');

let cache;

// lower-case words without accents; a plural "s" is dropped so "Museums" finds "Museum"
function words(text) {
  return String(text || '').normalize('NFD').replace(/[\u0300-\u036f]/g, '').toLowerCase()
    .split(/[^a-z0-9]+/).filter(Boolean).map((w) => (w.length > 3 && w.endsWith('s') ? w.slice(0, -1) : w));
}

function slug(text) {
  return words(text).join('-');
}

// every place of places.json, one per branch, with its address and a stable OSM-style id
function all() {
  if (cache) return cache;
  const data = JSON.parse(fs.readFileSync(path.join(__dirname, 'places.json'), 'utf8'));
  const list = [];
  data.places.forEach((p, i) => {
    (p.branches || [p.area]).forEach((areaName, b) => {
      const area = data.areas[areaName];
      if (!area) throw new Error('places.json: no area ' + areaName);
      const [lat, lon, city, state, postcode] = area;
      const [country, countryCode] = data.countries[state];
      const [osmClass, osmType] = data.categories[p.category];
      // a branch sits near its area's centre, each chain a little apart from the others
      const offset = p.branches ? ((i % 7) - 3) * 0.0012 : 0;
      list.push({
        id: 100000 + i * 100 + b,
        name: p.name,
        category: p.category,
        osmClass, osmType,
        lat: p.lat !== undefined ? p.lat : lat + offset,
        lon: p.lon !== undefined ? p.lon : lon - offset,
        road: p.road,
        suburb: areaName !== city ? areaName : undefined,
        city, state, postcode, country, countryCode,
        details: p.details || {},
        slug: slug(p.branches ? p.name + ' ' + areaName : p.name),
      });
    });
  });
  cache = list;
  return list;
}

function has(set, wanted) {
  return wanted.every((w) => set.includes(w));
}

function displayName(p) {
  return [p.name, p.road, p.suburb, p.city, p.state, p.postcode, p.country].filter(Boolean).join(', ');
}

function toNominatim(p) {
  return {
    place_id: p.id,
    licence: 'Data: web services stand-in (stubs/webservices/places.json)',
    osm_type: 'node',
    osm_id: p.id,
    lat: p.lat.toFixed(7),
    lon: p.lon.toFixed(7),
    class: p.osmClass,
    type: p.osmType,
    place_rank: 30,
    importance: 0.3,
    addresstype: p.osmClass,
    name: p.name,
    display_name: displayName(p),
    address: Object.fromEntries(Object.entries({
      [p.osmType]: p.name, road: p.road, suburb: p.suburb, city: p.city, state: p.state,
      postcode: p.postcode, country: p.country, country_code: p.countryCode,
    }).filter(([, v]) => v !== undefined)),
    boundingbox: [p.lat - 0.001, p.lat + 0.001, p.lon - 0.001, p.lon + 0.001].map((v) => v.toFixed(7)),
  };
}

function search(q) {
  const text = q.get('q') || '';
  const cut = text.toLowerCase().lastIndexOf(' in ');
  const facility = words(cut < 0 ? text : text.slice(0, cut));
  const region = cut < 0 ? [] : words(text.slice(cut + 4));
  if (facility.length === 0 && region.length === 0) return [];
  let found = all().filter((p) => has(words(p.name + ' ' + p.category), facility)
    && has(words([p.suburb, p.city, p.state, p.country].join(' ')), region));
  const box = (q.get('viewbox') || '').split(',').map(Number);
  if (box.length === 4 && box.every(Number.isFinite)) {
    const [x1, y1, x2, y2] = box;
    const [cx, cy] = [(x1 + x2) / 2, (y1 + y2) / 2];
    if (q.get('bounded') === '1') {
      found = found.filter((p) => p.lon >= Math.min(x1, x2) && p.lon <= Math.max(x1, x2)
        && p.lat >= Math.min(y1, y2) && p.lat <= Math.max(y1, y2));
    }
    const d = (p) => (p.lon - cx) ** 2 + (p.lat - cy) ** 2;
    found = found.slice().sort((a, b) => d(a) - d(b));
  }
  const limit = Math.max(1, Number(q.get('limit')) || 10);
  return found.slice(0, limit).map(toNominatim);
}

exports.all = all;
exports.words = words;
exports.displayName = displayName;

exports.handle = (url, res) => {
  if (url.pathname.replace(/\/+$/, '') !== '/nominatim/search') {
    throw Object.assign(new Error('no such path: ' + url.pathname), { status: 404 });
  }
  res.writeHead(200, { 'Content-Type': 'application/json; charset=utf-8' });
  res.end(JSON.stringify(search(url.searchParams)));
};
